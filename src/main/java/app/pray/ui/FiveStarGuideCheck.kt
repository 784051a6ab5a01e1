package app.pray.ui

import app.config.AppContainer
import app.util.isActivityAlive
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rating.checkGuide

public suspend fun PrayResultTaskActivity.checkFiveStarGuide() {
    if (PrayResultTaskActivity.checkPrayerSaved(this@checkFiveStarGuide)) return
    val activity = this@checkFiveStarGuide
    if (!activity.isActivityAlive()) return
    val container = AppContainer.getInstance()
    val provider = container.configProvider
    val flag = provider.getValue("five_star_guide_enabled")
    // Only a value with a non-zero source can turn the guide off
    if (flag.source != 0) {
        try {
            if (!flag.asBoolean()) return
        } catch (e: Exception) {
            // an unreadable value leaves the guide enabled
        }
    }

    // The new scope is not tied to the activity, so it is not cancelled when the activity goes
    // away.
    CoroutineScope(Dispatchers.IO).launch { checkGuide(activity) }
}
