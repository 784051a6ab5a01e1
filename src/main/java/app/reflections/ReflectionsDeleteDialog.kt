/*
 * Shows a centered, window-wide confirmation dialog for deleting a reflection; the delete button
 * runs the optional callback and then closes the dialog, while cancel only closes it.
 */
package app.reflections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.network.bindClickListener
import app.binding.DialogReflectionsDeleteBinding

class ReflectionsDeleteDialog(
    private val onConfirm: (() -> Unit)? = null
) : BaseDialogFragment<DialogReflectionsDeleteBinding>(null) {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogReflectionsDeleteBinding =
        ReflectionsDeleteDialogInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gravity = android.view.Gravity.CENTER
        width = android.view.WindowManager.LayoutParams.MATCH_PARENT
        height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        binding?.run {
            tvReflectionsDeleteCancel.bindClickListener { dismiss() }
            tvReflectionsDeleteDelete.bindClickListener {
                // The callback runs before dismiss, while the dialog is still attached; with a
                // null callback, delete behaves exactly like cancel.
                onConfirm?.invoke()
                dismiss()
            }
        }
    }
}
