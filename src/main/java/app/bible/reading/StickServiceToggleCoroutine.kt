/*
 * Runs on an IO thread and saves the inverted switch before acting on the old value.
 */
package app.bible.reading

import android.content.Intent
import app.network.PreferenceStore
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickNotificationService
import com.garbetro.lannbible.notifier.StickPrayData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Flips the stick service switch: stops the service when it was on, otherwise starts it and posts the notification.
 */
suspend fun stickServiceToggleCoroutine() = withContext(Dispatchers.IO) {
    val pref = PreferenceStore
    // An unset switch counts as on, so the first toggle turns it off and stops the service.
    val switchOn = pref.readBoolean("stick_service_enable_bool", true)
    PreferenceStore.instance.writeBoolean("stick_service_enable_bool", !switchOn)
    if (switchOn) {
        // Any failure while stopping the service is caught and dropped, and the switch stays saved
        // as off.
        runCatching {
            val context = BibleApplication.get()
            context.stopService(Intent(context, StickNotificationService::class.java))
        }
    } else {
        // Same start-then-post sequence and notification data as stickServiceShowCoroutine.
        StickNotificationHelper.startStickService()
        StickNotificationHelper.postNotification(
            BibleNotificationBean(
                StickPrayNotificationType,
                StickPrayData(0L, 0L, true)
            )
        )
    }
}
