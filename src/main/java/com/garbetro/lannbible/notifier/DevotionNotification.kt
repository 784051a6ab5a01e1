/*
 * Wraps devotion screen data as a payload a notification can carry.
 */
package com.garbetro.lannbible.notifier

import app.bible.reading.NotificationPayload
import com.garbetro.lannbible.module.pray.data.DevotionUIData

object DevotionNotification {
    class DevotionNotificationData(val data: DevotionUIData) : NotificationPayload
}
