/*
 * Drives the reminder engine through system broadcasts under Robolectric. A SCREEN_ON or home-key
 * broadcast makes the engine pick the next notifier in its ring and post either a notification or,
 * with overlay permission, a floating window view. The gates tested are the global gap, the remote
 * main switch, the daily cap and whether an activity is started. A reminder that passes moves
 * ExpandFloatHelper.counter, while one that is held leaves it unchanged. Static engine state is
 * cleared before each test; the remote values and the started-activity count are put back after
 * it.
 */
package app.bible.reading

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.BibleApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.os.SystemClock
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import android.view.WindowManager
import org.robolectric.shadow.api.Shadow
import app.floatwindow.OverlayWindowHelper
import java.lang.ref.WeakReference
import org.robolectric.shadows.ShadowWindowManagerImpl
import testsupport.idleUntil

/** The overlay reminder engine: a SCREEN_ON broadcast runs ReminderHandler's gates and the priority ring. */
@RunWith(RobolectricTestRunner::class)
class ScreenEventReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter, so every read takes the shadow of the current notification manager.
     */
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun screenOn() {
        // A receiver is registered on every call, and the broadcast is delivered by idling the
        // main looper.
        app.registerReceiver(ScreenEventReceiver(0), IntentFilter(Intent.ACTION_SCREEN_ON))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        ShadowLooper.idleMainLooper()
    }

    /** The engine's state lives in objects that outlast a test: each test starts from a quiet engine. */
    @Before
    fun quiet() {
        // Zeroing the last run time, the last global reminder time and today's count means none of
        // them holds the first broadcast.
        ExpandFloatHelper.lastRunTime = 0
        AbstractNotifier.globalLastNotifyTime = 0
        AbstractNotifier.dayCount = 0
    }

    @After
    fun reset() {
        BibleApplication.startedActivityCount = 0
        // Puts back the main switch "1" and a daily cap of 60 after the tests that change them.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("notify_main_switch" to "1", "notification_day_count" to "60"))
    }

    @Test
    fun aReminderWithinTheGlobalGapIsHeld() {
        AbstractNotifier.globalLastNotifyTime = System.currentTimeMillis() - 60_000
        val before = ExpandFloatHelper.counter
        screenOn()
        // Waits up to 3 seconds for a post; in the held cases it times out, and the asserts then
        // confirm nothing was posted.
        idleUntil(3_000) { manager.size() > 0 }
        assertEquals(0, manager.size())
        // An unchanged counter shows the ring did not advance.
        assertEquals(before, ExpandFloatHelper.counter)
    }

    @Test
    fun screenOnWithTheGatesOpenPostsTheFirstDueReminder() {
        val before = ExpandFloatHelper.counter
        screenOn()
        idleUntil(3_000) { manager.size() > 0 }
        assertTrue(manager.size() > 0)
        assertTrue(ExpandFloatHelper.counter != before)
    }

    @Test
    fun withOverlayPermissionTheReminderFloatsInsteadOfANotification() {
        ShadowSettings.setCanDrawOverlays(true)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        screenOn()
        idleUntil(3_000) { windows.views.isNotEmpty() }
        // Exactly one overlay view and no notification: the overlay permission switches the
        // channel.
        assertEquals(1, windows.views.size)
        assertEquals(0, manager.size())
    }

    @Test
    fun tappingTheFloatingReminderOpensTheMainScreen() {
        ShadowSettings.setCanDrawOverlays(true)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        screenOn()
        idleUntil(3_000) { windows.views.isNotEmpty() }
        // Clicking the floating view starts the main screen with the overlay style and the
        // notification payload, and removes the view.
        windows.views.single().performClick()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("overlay", main.getStringExtra("jump_style"))
        assertTrue(main.getSerializableExtra("jump_type") is BibleNormalNotificationData)
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun aHomePressPassesADecliningNotifierForTheNextInTheRing() {
        // Unlike the SCREEN_ON case, one started activity does not hold the home-press reminder
        // here.
        BibleApplication.startedActivityCount = 1
        ShadowSettings.setCanDrawOverlays(true)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        val before = ExpandFloatHelper.counter
        // Earlier tests' reminders and float view are gone.
        ExpandFloatHelper.notifiers.forEach { it.lastNotifyTime = 0 }
        OverlayWindowHelper.overlayView = WeakReference(null)
        // Shown a minute ago, the notifier at the ring position is within its gap and declines.
        ExpandFloatHelper.notifiers[ExpandFloatHelper.steps[before]].lastNotifyTime = System.currentTimeMillis() - 60_000
        // The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with the reason homekey.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        idleUntil(3_000) { windows.views.isNotEmpty() }
        assertEquals(1, windows.views.size)
        // A view was shown and the counter moved, so another notifier further along the ring
        // supplied the reminder.
        assertTrue(ExpandFloatHelper.counter != before)
    }

    @Test
    fun theRemoteMainSwitchOffHoldsEveryReminder() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("notify_main_switch" to "0"))
        val before = ExpandFloatHelper.counter
        screenOn()
        idleUntil(3_000) { manager.size() > 0 }
        assertEquals(0, manager.size())
        assertEquals(before, ExpandFloatHelper.counter)
    }

    @Test
    fun theDailyCapHoldsTheReminderUntilTomorrow() {
        // DateUtils.isToday reads the framework's clock, which Robolectric starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("notification_day_count" to "3"))
        AbstractNotifier.globalLastNotifyTime = System.currentTimeMillis() - 20 * 60_000
        // With a cap of 3 and three reminders already shown today, the reminder is held; the
        // global time 20 minutes back does not block it, as the second round shows.
        AbstractNotifier.dayCount = 3
        screenOn()
        idleUntil(3_000) { manager.size() > 0 }
        assertEquals(0, manager.size())

        AbstractNotifier.dayCount = 2
        // The first round's run time is cleared so it does not hold the second broadcast; with two
        // of three shown, the reminder posts.
        ExpandFloatHelper.lastRunTime = 0
        screenOn()
        idleUntil(3_000) { manager.size() > 0 }
        assertTrue(manager.size() > 0)
    }

    @Test
    fun nothingIsShownWhileAnActivityIsStarted() {
        // One started activity holds the SCREEN_ON reminder: nothing is posted and the ring stays
        // where it is.
        BibleApplication.startedActivityCount = 1
        val before = ExpandFloatHelper.counter
        screenOn()
        idleUntil(3_000) { manager.size() > 0 }
        assertEquals(0, manager.size())
        assertEquals(before, ExpandFloatHelper.counter)
    }
}
