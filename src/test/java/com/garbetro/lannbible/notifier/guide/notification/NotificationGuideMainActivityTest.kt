/*
 * Launches NotificationGuideMainActivity as Settings would, with from set to "setting", and
 * follows what it starts. With notifications off, it opens the app notification settings and then,
 * after a delay, NotificationGuideActivity. With them on, it finishes at once. Granting
 * POST_NOTIFICATIONS is noticed, logged as noti_perm_grant_got, and leads to MainActivity.
 */
package com.garbetro.lannbible.notifier.guide.notification

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.idleUntil
import java.util.concurrent.TimeUnit

/** The notification-permission guide opened from Settings: the system settings, then the guide's overlay. */
@RunWith(RobolectricTestRunner::class)
class NotificationGuideMainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun launch() = Robolectric.buildActivity(
        NotificationGuideMainActivity::class.java,
        Intent(app, NotificationGuideMainActivity::class.java).putExtra("from", "setting")
    ).setup().get()

    @Test
    fun opensTheNotificationSettingsThenTheGuide() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = launch()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        // The settings intent names this app's package in the standard app-package extra.
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // The guide follows the settings screen after a delay that 300 ms of looper time covers.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(NotificationGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // The launcher activity stays open behind the guide so it can notice the grant later.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withNotificationsAlreadyOnItCloses() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        assertTrue(launch().isFinishing)
    }

    @Test
    fun theGuidePlaysItsAnimationAndTheGrantOpensTheMainScreen() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = launch()
        val guide = Robolectric.buildActivity(NotificationGuideActivity::class.java).setup().get()
        val animation = guide.findViewById<LottieAnimationView>(R.id.lavButton)
        // The Lottie composition loads asynchronously, so the test waits until it is set.
        idleUntil { animation.composition != null }
        assertNotNull(animation.composition)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val granted = { synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.any { it.first == "noti_perm_grant_got" } } }
        // Idles up to ten 300 ms slices, at most 3 seconds of looper time, and skips the idling
        // once the grant event is logged.
        repeat(10) { if (!granted()) ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }
        assertTrue(granted())
        // generateSequence drains every queued started intent until null, because MainActivity
        // need not be the first one started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), MainActivity::class.java.name in started)
    }
}
