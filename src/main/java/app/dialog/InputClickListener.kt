package app.dialog

import android.view.View

class InputClickListener(dialog: DeleteDialogFragment, action: Int) : View.OnClickListener {

    // 0: action option (delete or save label), otherwise: the cancel option, which only closes
    val action: Int = action

    val dialog: DeleteDialogFragment = dialog

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                // deleteAction fires only when the type is exactly "delete". Other types save the
                // note's text here.
                if (this.dialog.type == "delete") {
                    val deleteAction = this.dialog.deleteAction
                    if (deleteAction != null) {
                        deleteAction.invoke()
                    }
                }
                if (this.dialog.type != "delete") this.dialog.saveAction?.invoke(this.dialog.noteInput?.text?.toString() ?: "")
                this.dialog.dismissAllowingStateLoss()
            }
            else -> {
                // For non-delete types, this dismissal also fires cancelAction right after
                // the dialog closes.
                this.dialog.dismissAllowingStateLoss()
            }
        }
    }
}
