/*
 * Reads the reminder-enabled setting and whether today is a reminder day on the calling
 * dispatcher. Then, on the main dispatcher, it runs DevotionResultDualVisibilityJob's body
 * directly with both flags and a null continuation.
 */
package app.pray.ui

import reminder.ReminderDateChecker
import app.settings.ReminderSettings
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkDevotionStartup(activity: DevotionResultActivity) {
    val isEnabled = ReminderSettings.isEnabled()
    val isReminderToday = ReminderDateChecker.isReminderToday()
    withContext(Dispatchers.Main) {
        DevotionResultDualVisibilityJob(activity, isEnabled, isReminderToday, null).invokeSuspend(Unit)
    }
}
