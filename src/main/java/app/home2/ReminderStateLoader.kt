/*
 * Posts the same reminder CardVisibility to failed as ReminderClickRecorder, but without storing a
 * click time.
 */
package app.home2

import app.daily.CardVisibility
import app.floatwindow.GuideDialog
import app.reminder.ReminderRepository
import reminder.ReminderDateChecker

class ReminderStateLoader(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val sharePref = GuideDialog.DEFAULT_FLAG
        val sharePrayerEnabled = ReminderRepository.isReminderEnabled()
        val today = ReminderDateChecker.isReminderToday()
        // postValue hands the value to the main thread, so it may be called from this suspend
        // function's background context.
        owner.failed.postValue(
            CardVisibility(
                isDateMatched = sharePrayerEnabled,
                isFirstEntryToday = today
            )
        )
    }
}
