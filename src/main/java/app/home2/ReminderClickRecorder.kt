/*
 * Records the reminder click time, then posts a CardVisibility to failed. The CardVisibility says
 * whether reminders are enabled and whether today is a reminder day.
 */
package app.home2

import app.daily.CardVisibility
import app.floatwindow.GuideDialog
import app.network.PreferenceStore
import app.reminder.ReminderRepository
import reminder.ReminderDateChecker

class ReminderClickRecorder(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        // 记录当前时间为最新点击时间
        PreferenceStore.instance.writeLong("lastReminderClickTime", System.currentTimeMillis())
        val sharePref = GuideDialog.DEFAULT_FLAG
        val sharePrayerEnabled = ReminderRepository.isReminderEnabled()
        val today = ReminderDateChecker.isReminderToday()
        // isDateMatched carries the enabled flag and isFirstEntryToday carries the reminder-day
        // check. ReminderStateLoader uses the same mapping.
        owner.failed.postValue(
            CardVisibility(
                isDateMatched = sharePrayerEnabled,
                isFirstEntryToday = today
            )
        )
        return
    }
}
