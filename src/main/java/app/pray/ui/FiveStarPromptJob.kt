/*
 * Starts checkGuide on the IO dispatcher, in a new scope not tied to the activity. It does so only
 * when checkAndLogResult is false, the activity is alive and the five_star_guide_enabled setting
 * allows it.
 */
package app.pray.ui

import app.config.AppContainer
import rating.checkGuide
import app.util.ActivityUtils
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun promptFiveStar(activity: DevotionResultActivity) {
    if (!DevotionResultActivity.checkAndLogResult(activity)) {
        val isAlive = ActivityUtils.isAlive(activity)
        if (!isAlive) {
            return
        }
        val config = AppContainer.get().configStore.get("five_star_guide_enabled")
        // State 0 skips evaluation and lets the guide run. Any other state stops the guide when
        // the value evaluates to false.
        if (config.state != 0) {
            try {
                if (!config.evaluate()) {
                    return
                }
            } catch (e: Exception) {
                // an unreadable value leaves the guide enabled
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            checkGuide(activity)
        }
    }
}
