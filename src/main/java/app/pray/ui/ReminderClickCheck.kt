package app.pray.ui

import app.network.PreferenceStore
import reminder.ReminderDateChecker
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.checkReminderClick() {
    val prefs = PreferenceStore.secondaryInstance
    // The click time is stored before the same-day check, and the dialog is then shown on the main
    // thread.
    prefs.writeLong("lastReminderClickTime", System.currentTimeMillis())
    val isSameDay = ReminderDateChecker.isReminderToday()

    withContext(Dispatchers.Main) {
        showReminderDialog(isSameDay)
    }
}
