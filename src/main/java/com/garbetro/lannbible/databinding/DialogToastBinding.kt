/*
 * Holds the toast dialog's root, icon and message. It has no inflate of its own, so its builder
 * must pass views already found in dialog_toast.
 */
package com.garbetro.lannbible.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of dialog_toast, bound by app.chat.ui.ToastBindingInflater. */
class DialogToastBinding(
    private val rootView: ConstraintLayout,
    val iconView: AppCompatImageView,
    val tvMessage: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
