/*
 * Handles the overlay's buttons by action code. Code 0 closes the overlay and then runs
 * closeAction. Code 1 runs skipAction, and 2 or any other value runs nextAction, each followed by
 * dismissal.
 */
package app.dialog

import android.view.View

class OverlayClickListener(dialog: OverlayDialogFragment, action: Int) : View.OnClickListener {

    // 0: close, 1: skip, otherwise: next
    val action: Int = action

    val dialog: OverlayDialogFragment = dialog

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                this.dialog.dismissAllowingStateLoss()
                val closeAction = this.dialog.closeAction
                if (closeAction != null) {
                    closeAction.invoke()
                }
            }
            1 -> {
                // only acts while the page counter is fully visible
                val textView = this.dialog.pageCounter
                // A null page counter counts as alpha 0, so the tap is ignored. An alpha of 0.99
                // also leaves the overlay open with no callback, because the test is exact
                // equality with 1.0.
                if ((textView?.alpha ?: 0.0f) == 1.0f) {
                    val skipAction = this.dialog.skipAction
                    if (skipAction != null) {
                        skipAction.invoke()
                    }
                    this.dialog.dismissAllowingStateLoss()
                }
            }
            else -> {
                val textView2 = this.dialog.pageCounter
                if ((textView2?.alpha ?: 0.0f) == 1.0f) {
                    val nextAction = this.dialog.nextAction
                    if (nextAction != null) {
                        nextAction.invoke()
                    }
                    this.dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
