/*
 * Checks the sticky notification through the service's own notice. waitFor polls while the refresh
 * and the service fill the notice asynchronously. text inflates the notice's big content view into
 * a throwaway FrameLayout to read one TextView. The stick_service_enable_bool preference decides
 * whether a refresh starts anything, and the secondary store's read value supplies the minutes
 * shown.
 */
package com.garbetro.lannbible.notifier

import android.app.Application
import android.app.NotificationManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.bible.reading.StickPrayNotificationType
import app.bible.reading.stickRefreshCoroutine
import app.network.PreferenceStore
import com.garbetro.lannbible.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The sticky prayer notification: started by the refresh intent update() sends (stickRefreshCoroutine), refreshed with today's usage, stopped. */
@RunWith(RobolectricTestRunner::class)
class StickNotificationServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One bean with zero counts and false is shared by the refresh tests.
     */
    private val bean = BibleNotificationBean(StickPrayNotificationType, StickPrayData(0, 0, false))

    /**
     * Returns the first non-null value, idling the main looper every 20 ms between tries, or
     * returns null once 5 seconds pass.
     */
    private fun <T> waitFor(get: () -> T?): T? {
        val end = System.currentTimeMillis() + 5_000
        var v = get()
        while (v == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            v = get()
        }
        return v
    }

    private fun text(service: StickNotificationService, id: Int): String? {
        // Returns null while no notice is posted under the service's id, which lets waitFor keep
        // polling.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(service.notificationId) ?: return null
        return n.bigContentView.apply(app, FrameLayout(app)).findViewById<TextView>(id).text.toString()
    }

    @Test
    fun refreshIntentStartsTheForegroundNoticeWithTodaysUsage() {
        runBlocking {
            PreferenceStore.instance.writeBoolean("stick_service_enable_bool", true)
            // 12 × 60 000 ms is 720 000 ms, which the notice is expected to show as "12 min".
            PreferenceStore.secondaryInstance.writeLong("read", 12 * 60_000L)
        }
        runBlocking { stickRefreshCoroutine(bean) }
        val intent = waitFor { shadowOf(app).nextStartedService }!!
        assertEquals("action_refresh", intent.action)
        // startCommand(0, 1) delivers the refresh intent with no flags and start id 1.
        val controller = Robolectric.buildService(StickNotificationService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals(service.notificationId, shadowOf(service).lastForegroundNotificationId)
        // The notice can first render "0 min". takeIf turns that into null so waitFor keeps
        // waiting for the refreshed value.
        assertEquals("12 min", waitFor { text(service, R.id.prayDuration)?.takeIf { it != "0 min" } })
        assertEquals("0 times", text(service, R.id.prayTimes))
        controller.destroy()
        // Destroying the service clears its serviceRunning flag.
        assertFalse(StickNotificationService.serviceRunning)
    }

    @Test
    fun theShortServiceTimeoutStopsTheServiceAndLeavesItsNotice() {
        val service = Robolectric.buildService(StickNotificationService::class.java).create().get()
        // The timeout callback makes the service stop itself, but the notice it posted stays in
        // the notification manager.
        service.onTimeout(1)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(service.notificationId))
    }

    @Test
    fun switchedOffInSettingsNothingStarts() {
        runBlocking { PreferenceStore.instance.writeBoolean("stick_service_enable_bool", false) }
        runBlocking { stickRefreshCoroutine(bean) }
        // No started service is queued when the preference is off.
        assertNull(shadowOf(app).nextStartedService)
    }
}
