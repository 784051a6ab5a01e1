/*
 * Moves the game on 800 ms after an answer. Within a level it shows the next question; after the
 * third question it raises the level and offers a reward or the level dialog.
 */
package app.quiz

import app.util.ActivityUtils
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun quizLevelWinCoroutine(activity: QuizGameActivity) {
    delay(800L)
    if (ActivityUtils.isAlive(activity)) {
        activity.resetAnswerViews()
        val level = activity.currentLevel
        // currentLevel counts from 0 to 2, so reaching 2 ends the three-question level, and the
        // next level starts again at 0.
        if (level >= 2) {
            QuizManager.level++
            CoroutineScope(Dispatchers.IO).launch {
                NewUserLevelTracker().track()
            }
            activity.currentLevel = 0
            activity.pendingCount++
            if (activity.answeredCount % 12 == 0) {
                val clickHandler = QuizClickHandler(activity, 0)
                val fragment = CoinDialogFragment()
                fragment.onResult = clickHandler
                fragment.bonusCoins = QuizManager.levelUpCoinCount * 3
                fragment.eventTag = "KBL_Levelwin_REW"
                fragment.showSafely(activity)
            } else {
                QuizFragment.show(
                    activity.supportFragmentManager,
                    true,
                    activity.answeredCount,
                    activity.pendingCount,
                    activity.getCurrentQuestion(),
                    QuizAnswerCallback(activity, 1)
                )
            }
        } else {
            activity.currentLevel = level + 1
            activity.showCurrentQuestion()
        }
    }
}
