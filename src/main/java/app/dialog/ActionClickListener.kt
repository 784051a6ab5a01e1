/*
 * Handles taps on the two buttons of ConfirmDialogFragment: action 0 runs the dialog's
 * confirmAction, if one is set, and then closes the dialog, while any other value only closes it.
 */
package app.dialog

import android.view.View

class ActionClickListener(dialog: ConfirmDialogFragment, action: Int) : View.OnClickListener {

    // 0: confirm button, otherwise: cancel button
    val action: Int = action

    val dialog: ConfirmDialogFragment = dialog

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                val confirmAction = this.dialog.confirmAction
                if (confirmAction != null) {
                    confirmAction.invoke()
                }
                // Dismissal comes after the callback, so confirmAction runs while the dialog is
                // still showing.
                this.dialog.dismissAllowingStateLoss()
            }
            else -> {
                this.dialog.dismissAllowingStateLoss()
            }
        }
    }
}
