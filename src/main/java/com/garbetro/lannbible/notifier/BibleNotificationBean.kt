package com.garbetro.lannbible.notifier

import app.bible.reading.NotificationPayload
import notice.BibleNotificationData

/**
 * The sticky notification's content, also sent as the "jump_type" extra of its buttons.
 */
class BibleNotificationBean<T : BibleNotificationData>(val type: NotificationType, val data: T) : NotificationPayload
