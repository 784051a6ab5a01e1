/*
 * Rebuilds the persistent prayer notification of StickNotificationService from stored reading time
 * and devotion entries, and posts it only when its content has changed.
 */
package app.bible.reading

import androidx.core.app.NotificationManagerCompat
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickNotificationService
import com.garbetro.lannbible.notifier.StickPrayData
import app.devotion.DevotionRepository
import app.network.PreferenceStore

suspend fun StickNotificationService.refreshStickNotification() {
    // Stored milliseconds become whole minutes, e.g. 150000 gives 2.
    val downloadProgress = PreferenceStore.secondaryInstance.readLong("read", 0L) / 1000 / 60
    val localChapterDone = DevotionRepository.countEntries()
    val remindTask = !DevotionRepository.hasEntriesThisSlot()

    val messageBean = BibleNotificationBean(
        StickPrayNotificationType,
        StickPrayData(
            downloadProgress,
            localChapterDone.toLong(),
            remindTask
        )
    )

    val currentBean = notificationBean
    if (currentBean != null) {
        val oldPrayData = currentBean.data as StickPrayData?
        if (oldPrayData != null && oldPrayData.isSame(messageBean.data as StickPrayData)) {
            return
        }
    }

    notificationBean = messageBean

    // Build or notify failures are swallowed, with notificationBean already updated.
    runCatching {
        val notification = buildNotification(messageBean)
        NotificationManagerCompat.from(BibleApplication.providingApplication()).notify(notificationId, notification)
    }
}
