/*
 * Restores quiz state from the secondary preference store into QuizManager, with defaults for keys
 * never written. It then reports level and coins to onReady on the main scope. The saver classes
 * write the same keys back.
 */
package app.quiz

import app.network.PreferenceStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PrefsLoader(private val onReady: (Int, Int) -> Unit) {
    suspend fun load() {
        val secondaryInstance = PreferenceStore.secondaryInstance
        QuizManager.level = secondaryInstance.readInt("sp_quiz_curr_level", 1)
        // Starting coins come from remote config unless only the static default is present
        val startCoinValue = FirebaseRemoteConfig.getInstance().getValue("quiz_start_coin_count")
        var startCoins = 200
        // If the conversion throws, startCoins stays 200. For example, a fetched 500 becomes the
        // starting balance, but only when no coin count was saved yet.
        if (startCoinValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                startCoins = startCoinValue.asLong().toInt()
            } catch (e: Exception) {
            }
        }
        QuizManager.coins = secondaryInstance.readInt("sp_quiz_coin_count", startCoins)
        QuizManager.retryCount =
            secondaryInstance.readInt(
                "sp_quiz_free_hint_times",
                2
            )
        secondaryInstance.readInt(
            "sp_quiz_free_extra_time_times",
            2
        )
        QuizManager.playCount = secondaryInstance.readInt("sp_quiz_answer_count", 0)
        QuizManager.selectedIndex = secondaryInstance.readInt("sp_quiz_last_right_quiz_lvl", -1)
        // isRunning and isPaused are assigned after this launch, so nothing orders onReady to see
        // their restored values.
        MainScope().launch {
            onReady(QuizManager.level, QuizManager.coins)
        }
        QuizManager.isRunning =
            secondaryInstance.readBoolean("ds_quiz_music_local_switch", true)
        QuizManager.isPaused =
            secondaryInstance.readBoolean("ds_quiz_feed_back_local_switch", true)
    }
}
