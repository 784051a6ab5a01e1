/*
 * The reminder switch reads as on exactly when app notifications are enabled.
 */
package app.settings

import app.reminder.ReminderRepository

object ReminderSettings {
    fun isEnabled(): Boolean = ReminderRepository.isReminderEnabled()
}
