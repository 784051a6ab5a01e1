/*
 * Stores QuizManager.isRunning under the boolean key that PrefsLoader restores it from.
 */
package app.quiz

import app.network.PreferenceStore

class MusicSwitchSaver {
    suspend fun save() {
        PreferenceStore.secondaryInstance.writeBoolean("ds_quiz_music_local_switch", QuizManager.isRunning)
    }
}
