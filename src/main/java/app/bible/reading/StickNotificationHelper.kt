package app.bible.reading

import android.content.Intent
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickNotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

object StickNotificationHelper {
    private val requestCode = AtomicInteger(0)

    /**
     * A new request code for each notification PendingIntent, so each keeps its own extras.
     */
    fun nextNotificationId(): Int = requestCode.incrementAndGet()

    fun startStickService() {
        val context = BibleApplication.get()
        // A refused start is ignored, as in stickRefreshCoroutine.
        runCatching { context.startForegroundService(Intent(context, StickNotificationService::class.java)) }
    }

    suspend fun postNotification(bean: BibleNotificationBean<*>) = stickRefreshCoroutine(bean)

    /**
     * Shows the sticky notification when its switch is on.
     */
    fun refresh() {
        CoroutineScope(Dispatchers.IO).launch { stickServiceShowCoroutine() }
    }
}
