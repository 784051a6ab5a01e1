/*
 * Stores the tap time under lastReminderClickTime and checks whether today is a reminder day. It
 * then passes that flag to ReminderPrompt on the main dispatcher. ReminderCheckJob wraps this as a
 * coroutine body and ignores its continuation argument.
 */
package app.pray.ui

import app.network.PreferenceStore
import reminder.ReminderDateChecker
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkReminderDate(activity: DevotionResultActivity) {
    // The timestamp is written before the date check, so it is kept even if the check throws.
    PreferenceStore.secondaryInstance.writeLong("lastReminderClickTime", System.currentTimeMillis())
    val isReminderToday = ReminderDateChecker.isReminderToday()
    withContext(Dispatchers.Main) {
        ReminderPrompt(activity, isReminderToday)
    }
}

/** The reminder tap of DevotionResultActivity as a coroutine body: runs [checkReminderDate]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ReminderCheckJob(activity: DevotionResultActivity, continuation: kotlin.coroutines.Continuation<*>?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { checkReminderDate(activity) }
