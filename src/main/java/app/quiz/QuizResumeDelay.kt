/*
 * Optionally credits reward coins, then clears the pending dialog and waits 100 ms. After that, if
 * the activity is still alive and enough coins remain, it strikes one wrong answer, deducts the
 * hint cost and refreshes the coin display.
 */
package app.quiz

import app.util.isAlive
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.delay

suspend fun quizResumeDelay(activity: QuizGameActivity, showHint: Boolean) {
    if (!activity.isAlive) return
    if (showHint) {
        val rewardCoins = QuizManager.rewardAdCoinCount
        activity.addCoins(rewardCoins)
    }
    activity.pendingDialog = null
    delay(100)
    // The activity is checked again because it may have closed during the delay.
    if (activity.isAlive) {
        val coins = QuizManager.coins
        val hintCost = QuizManager.hintCostCoins
        // pay for the hint only when enough coins are left
        if (coins >= hintCost) {
            activity.strikeOneWrongAnswer()
            QuizManager.addCoins(hintCost * -1)
            activity.refreshCoinDisplay()
        }
    }
}
