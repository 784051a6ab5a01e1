package com.garbetro.lannbible.notifier

import app.bible.reading.NotificationPayload

object DayNotification {
    /**
     * Texts of a prayer or reading notice. weekStatus holds one 0/1 slot per weekday, 1 when
     * prayed that day; isNight picks the night prayer layouts.
     */
    class PrayNotifyData(
        val daily: String,
        val index: String,
        val content: String,
        val weekStatus: List<Int>,
        val isNight: Boolean = false,
    ) : NotificationPayload
}
