/*
 * Kind 0 focuses the view and then shows the soft keyboard by running kind 1; any other kind only
 * shows the keyboard.
 */
package app.chat

import android.view.View
import android.view.inputmethod.InputMethodManager

internal class ViewFocusRunnable(
    private val view: View,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                view.requestFocus()
                ViewFocusRunnable(view, 1).run()
            }
            else -> {
                // "input_method" is the service name that Context.INPUT_METHOD_SERVICE holds.
                val imm = view.context.getSystemService("input_method") as InputMethodManager
                imm.showSoftInput(view, 0)
            }
        }
    }

}
