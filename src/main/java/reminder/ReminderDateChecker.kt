/*
 * Reports whether the stored last reminder-click time falls on today's date; a missing value
 * defaults to 0, which gives false.
 */
package reminder

import android.text.format.DateUtils
import app.network.PreferenceStore

object ReminderDateChecker {
    suspend fun isReminderToday(): Boolean {
        val lastReminderTime = PreferenceStore
            .readLong("lastReminderClickTime", 0L)
        return DateUtils.isToday((lastReminderTime as Number).toLong())
    }
}
