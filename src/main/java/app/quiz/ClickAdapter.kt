/*
 * Forwards a view click to the CoinDialogFragment's onClick; both click types take the same path.
 */
package app.quiz

import android.view.View

class ClickAdapter(val quizRewardDialog: CoinDialogFragment, val clickType: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (clickType) {
            0 -> quizRewardDialog.onClick(view)
            else -> quizRewardDialog.onClick(view)
        }
    }
}
