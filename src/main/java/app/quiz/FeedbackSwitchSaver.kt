/*
 * Stores QuizManager.isPaused under the boolean key that PrefsLoader restores it from.
 */
package app.quiz

import app.network.PreferenceStore

class FeedbackSwitchSaver {
    suspend fun save() {
        PreferenceStore.secondaryInstance.writeBoolean("ds_quiz_feed_back_local_switch", QuizManager.isPaused)
    }
}
