/*
 * Binds the notification guide fragment's open and close buttons from fragment_notification_guide.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/**
 * Carries no inflate-time checks: a missing id fails only at the constructor's non-null
 * parameters.
 */
class FragmentNotificationGuideBinding(
    private val root: LinearLayout,
    val openButton: TextView,
    val closeButton: ImageView
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNotificationGuideBinding {
            // The parent supplies layout params, but the view is added to it only when
            // attachToParent is true. A null parent then throws at parent!!.
            val root = inflater.inflate(R.layout.fragment_notification_guide, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            return FragmentNotificationGuideBinding(root, root.findViewById(R.id.open_button), root.findViewById(R.id.close_button))
        }
    }
}
