/*
 * Builds a DialogToastBinding by hand. It inflates the toast layout without attaching it, adds it
 * to the parent when asked, then looks up the icon and message views. If either view is missing,
 * it throws.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.findChildView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.databinding.DialogToastBinding

object ToastBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogToastBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): DialogToastBinding {
        val rootView = inflater.inflate(R.layout.dialog_toast, parent, false)
        if (attachToRoot)
            // When attachToRoot is true, parent must be non-null, or this throws.
            parent!!.addView(rootView)
        rootView as ConstraintLayout
        // The exception names the missing view by its resource name, not its numeric id.
        val iconView = findChildView(R.id.iconView, rootView) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iconView)}")
        val tvMessage = findChildView(R.id.tvMessage, rootView) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMessage)}")
        return DialogToastBinding(rootView,iconView,tvMessage)
    }
}
