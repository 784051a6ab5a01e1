/*
 * Binds the quiz recovery dialog's question text and its watch and give-up actions, inflated from
 * dialog_quiz_recovery.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/**
 * getRoot returns the same LinearLayout that inflate built.
 */
class DialogQuizRecoveryBinding(
    private val root: LinearLayout,
    val tvQuestion: TextView,
    val tvWatch: TextView,
    val tvGiveUp: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogQuizRecoveryBinding {
            // Inflating with the parent but attachToRoot false gives the root the parent's layout
            // params. attachToParent then decides the adding, and with a null parent it throws at
            // parent!!.
            val root = inflater.inflate(R.layout.dialog_quiz_recovery, parent, false) as LinearLayout
            if (attachToParent) parent!!.addView(root)
            return DialogQuizRecoveryBinding(
                root, root.findViewById(R.id.tv_question), root.findViewById(R.id.tv_watch), root.findViewById(R.id.tv_give_up)
            )
        }
    }
}
