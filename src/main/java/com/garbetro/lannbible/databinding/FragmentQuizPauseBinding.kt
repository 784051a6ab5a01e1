/*
 * Binds the quiz pause fragment: quit icon, resume and thanks texts, and two switches, from
 * fragment_quiz_pause.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/**
 * The two SwitchCompat fields are told apart only by their ids, first_switch and second_switch.
 */
class FragmentQuizPauseBinding(
    private val root: LinearLayout,
    val ivQuit: ImageView,
    val resume: TextView,
    val tvThanks: TextView,
    val firstSwitch: SwitchCompat,
    val secondSwitch: SwitchCompat
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentQuizPauseBinding {
            // Inflating with attachToRoot false and then adding by hand gives the same result as
            // attaching, while keeping the root typed as LinearLayout for the cast.
            val root = inflater.inflate(R.layout.fragment_quiz_pause, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            // Argument order must follow the constructor: quit, resume, thanks, first switch,
            // second switch.
            return FragmentQuizPauseBinding(
                root, root.findViewById(R.id.iv_quit), root.findViewById(R.id.resume), root.findViewById(R.id.tv_thanks),
                root.findViewById(R.id.first_switch), root.findViewById(R.id.second_switch)
            )
        }
    }
}
