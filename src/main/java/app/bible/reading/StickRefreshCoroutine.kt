/*
 * Sends the given bean to the sticky notification service as a refresh request, unless the stored
 * switch is off; a missing switch value counts as on.
 */
package app.bible.reading

import android.content.Intent
import app.network.PreferenceStore
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickNotificationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun stickRefreshCoroutine(bean: BibleNotificationBean<*>) = withContext(Dispatchers.IO) {
    if (PreferenceStore.readBoolean("stick_service_enable_bool", true)) {
        val intent =
            Intent(BibleApplication.get(), StickNotificationService::class.java)
        intent.action = "action_refresh"
        intent.putExtra(
            "refreshData",
            bean)
        // A failure to start the foreground service is caught and dropped, so callers never see
        // it.
        kotlin.runCatching {
            BibleApplication.get().startForegroundService(intent)
        }
    }
}
