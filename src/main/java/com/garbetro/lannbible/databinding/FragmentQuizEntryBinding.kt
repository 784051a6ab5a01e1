/*
 * Binds the quiz entry fragment: date, start button with its separate background view, and coin
 * count, from fragment_quiz_entry.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/**
 * tvStartBg is typed as a plain View, so only View methods are reachable on it.
 */
class FragmentQuizEntryBinding(
    private val root: LinearLayout,
    val tvDate: TextView,
    val tvStart: TextView,
    val tvStartBg: View,
    val tvCoinCount: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQuizEntryBinding {
            // attachToParent with a null parent throws at parent!!. Otherwise the view is added
            // manually after inflating with attachToRoot false.
            val root = inflater.inflate(R.layout.fragment_quiz_entry, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            return FragmentQuizEntryBinding(
                root, root.findViewById(R.id.tv_date), root.findViewById(R.id.tv_start),
                root.findViewById(R.id.tv_start_bg), root.findViewById(R.id.tv_coin_count)
            )
        }
    }
}
