/*
 * Writes QuizManager's coin total to the key PrefsLoader reads at startup.
 */
package app.quiz

import app.network.PreferenceStore

class CoinCountSaver {
    suspend fun save() {
        PreferenceStore.secondaryInstance.writeInt("sp_quiz_coin_count", QuizManager.coins)
    }
}
