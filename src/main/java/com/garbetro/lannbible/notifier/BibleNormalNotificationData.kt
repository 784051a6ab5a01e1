package com.garbetro.lannbible.notifier

import app.bible.reading.NotificationPayload

/**
 * The "jump_type" extra of a reminder notice: its type and the payload it showed.
 */
class BibleNormalNotificationData(val type: NormalType, val data: NotificationPayload?) : NotificationPayload
