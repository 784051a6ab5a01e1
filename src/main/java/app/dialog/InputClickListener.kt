package app.dialog

import android.view.View

class InputClickListener(dialog: DeleteDialogFragment, action: Int) : View.OnClickListener {

    // 0: action option (delete or save label), otherwise: hands the note text to saveAction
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
                val saveAction = this.dialog.saveAction
                if (saveAction != null) {
                    // noteInput is null when the layout has no edit_text, so saveAction then
                    // receives an empty string.
                    val editText = this.dialog.noteInput
                    val text = editText?.text?.toString() ?: ""
                    saveAction.invoke(text)
                }
                // For non-delete types, this dismissal also fires cancelAction right after
                // saveAction.
                this.dialog.dismissAllowingStateLoss()
            }
        }
    }
}
