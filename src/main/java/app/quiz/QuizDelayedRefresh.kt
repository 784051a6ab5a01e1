/*
 * Checks the answer half a second later and reads the column only then, so a change made during
 * the wait is the one that gets checked.
 */
package app.quiz

import app.util.ActivityUtils
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun quizDelayedRefresh(activity: QuizGameActivity, activeColumn: Ref.IntRef) {
    delay(500L)
    if (ActivityUtils.isAlive(activity)) {
        val index = activeColumn.element
        activity.checkAnswer(index)
    }
}
