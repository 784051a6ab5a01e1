/*
 * Saves QuizManager's play count and selected index under the keys that PrefsLoader reads back.
 */
package app.quiz

import app.network.PreferenceStore

class AnswerStatsSaver {
    suspend fun save() {
        PreferenceStore.secondaryInstance.run {
            writeInt("sp_quiz_answer_count", QuizManager.playCount)
            writeInt("sp_quiz_last_right_quiz_lvl", QuizManager.selectedIndex)
        }
    }
}
