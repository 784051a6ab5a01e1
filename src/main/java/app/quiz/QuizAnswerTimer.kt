/*
 * Logs the first quiz answer once, then reports every answer to NewUserTracker.
 */
package app.quiz

import android.os.Bundle
import app.base.AnalyticsTracker
import app.network.PreferenceStore
import com.garbetro.lannbible.base.NewUserTracker
import com.garbetro.lannbible.quiz.QuizGameActivity

internal suspend fun quizAnswerTimer(activity: QuizGameActivity, correct: Boolean) {
    val currentTime = PreferenceStore.secondaryInstance.readLong("quiz_main_answer_time", 0L)
    // A stored time above 0 skips the event, and the write below stores one, so the event is
    // logged at most once while that value is kept.
    if (currentTime <= 0L) {
        // Numbers questions from 1 across levels of three: level 2 with currentLevel 1 gives 3 + 1
        // + 1 = 5.
        val questionIndex = (QuizManager.level - 1) * 3 + activity.currentLevel + 1
        val eventBundle = Bundle().apply {
            putInt("quiz", questionIndex)
            putBoolean("right", correct)
        }
        AnalyticsTracker.trackAnalyticsEvent(eventBundle, "quiz_main_answer_once")
        val newTime = System.currentTimeMillis()
        PreferenceStore.secondaryInstance.writeLong("quiz_main_answer_time", newTime)
    }
    NewUserTracker.reportQuizAnswer()
}
