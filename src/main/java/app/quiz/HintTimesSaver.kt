/*
 * Stores QuizManager.retryCount under the key that PrefsLoader reads, which defaults to two.
 */
package app.quiz

import app.network.PreferenceStore

class HintTimesSaver {
    suspend fun save() {
        PreferenceStore.secondaryInstance.writeInt("sp_quiz_free_hint_times", QuizManager.retryCount)
    }
}
