/*
 * Saves the current quiz level, then calls PrayRecorder's incrementQuizProgress and
 * NewUserTracker.reportQuizStage.
 */
package app.quiz

import app.devotion.PrayRecorder
import app.network.PreferenceStore
import com.garbetro.lannbible.base.NewUserTracker

class NewUserLevelTracker {
    suspend fun track() {
        PreferenceStore.secondaryInstance.writeInt("sp_quiz_curr_level", QuizManager.level)
        PrayRecorder.instance.incrementQuizProgress()
        NewUserTracker.reportQuizStage()
    }
}
