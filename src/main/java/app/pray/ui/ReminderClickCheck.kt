/*
 * Records the reminder click time in the secondary preference store, checks whether the reminder
 * date is today, and shows the reminder dialog with that result on the main thread; the wrapper
 * below turns this into a coroutine body.
 */
package app.pray.ui

import app.network.PreferenceStore
import reminder.ReminderDateChecker
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.checkReminderClick() {
    val prefs = PreferenceStore.secondaryInstance
    prefs.writeLong("lastReminderClickTime", System.currentTimeMillis())
    val isSameDay = ReminderDateChecker.isReminderToday()

    withContext(Dispatchers.Main) {
        showReminderDialog(isSameDay)
    }
}

/** The reminder row's tap on the prayer result as a coroutine body: runs [checkReminderClick]. */
@Suppress("FunctionName")
fun PrayResultSuspendLoader(activity: PrayResultTaskActivity): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { activity.checkReminderClick() }
