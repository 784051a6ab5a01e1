/*
 * Reads the feature flag and whether the reminder date is today on the caller's dispatcher, then
 * shows the result views with both values on the main thread.
 */
package app.pray.ui

import app.config.FeatureFlags
import reminder.ReminderDateChecker
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.initializePrayResult() {
    val isFeatureEnabled = FeatureFlags.isEnabled()
    val isSameDay = ReminderDateChecker.isReminderToday()

    withContext(Dispatchers.Main) {
        showResultViews(isFeatureEnabled, isSameDay)
    }
}
