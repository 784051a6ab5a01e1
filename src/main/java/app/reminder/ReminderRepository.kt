package app.reminder

import app.util.ActivityUtils

/** Reminders reach the user as notifications, so they are on while the app may post them. */
object ReminderRepository {
    fun isReminderEnabled(): Boolean = ActivityUtils.isNotificationEnabled()
}
