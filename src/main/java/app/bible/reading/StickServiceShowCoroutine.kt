/*
 * Runs on an IO thread and builds the prayer notification from two zero values and true.
 */
package app.bible.reading

import app.network.PreferenceStore
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickPrayData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 开关打开时，才启动常驻服务并推送通知
 */
suspend fun stickServiceShowCoroutine() = withContext(Dispatchers.IO) {
    // An unset switch reads as true, so the notification shows unless the switch was stored as
    // off.
    if (PreferenceStore.readBoolean("stick_service_enable_bool", true)) {
        // The service is started before the notification is posted.
        StickNotificationHelper.startStickService()
        StickNotificationHelper.postNotification(
            BibleNotificationBean(
                StickPrayNotificationType,
                StickPrayData(0L, 0L, true)
            )
        )
    }
}
