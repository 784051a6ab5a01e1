/*
 * Walks the overlay permission request through Robolectric. The tip dialog from MediaHelpers
 * starts OverlayPermInvisibleMan. That activity opens the system overlay settings and, after a
 * delay, SettingGuideActivity. Coming back to it with the permission granted logs overlay_perm_got
 * and finishes it. ShadowSettings.setCanDrawOverlays sets the permission state, and
 * FirebaseAnalytics.events, read and cleared under its own lock, records which steps ran and from
 * where.
 */
package com.garbetro.lannbible.notifier.floatwindow

import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import com.garbetro.lannbible.module.mine.view.SettingActivity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.media.MediaHelpers
import com.garbetro.lannbible.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

/** The overlay-permission flow: the tip dialog, the invisible activity, the settings guide, the return. */
@RunWith(RobolectricTestRunner::class)
class OverlayPermissionFlowTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun clearEvents() {
        // Events left over from earlier tests are cleared, and the permission starts denied, so
        // each test sees only its own steps.
        synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.clear() }
        ShadowSettings.setCanDrawOverlays(false)
    }

    /**
     * Returns the most recent event with that name, or null if none was logged.
     */
    private fun logged(name: String) =
        synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.lastOrNull { it.first == name } }

    /** The home tip's "setting" button starts the invisible activity, as HomeCallback shows it. */
    private fun tapTipSetting(): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MediaHelpers.showFloatWindowPermTip(host, "type_home")
        // The buttons drop taps within 500 ms of the clock's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = ShadowDialog.getLatestDialog()
        // The tip shows as a floating dialog and carries the home guide text.
        assertTrue(dialog.window!!.isFloating)
        assertEquals(app.getString(R.string.bible_import_guide_home_content), dialog.findViewById<TextView>(R.id.tvContent).text)
        dialog.findViewById<TextView>(R.id.tvSetting).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping setting dismisses the tip, and the activity it started is returned for the tests
        // to build.
        assertTrue(!dialog.isShowing)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun grantingInSettingsIsReportedOnReturn() {
        val intent = tapTipSetting()
        assertEquals(OverlayPermInvisibleMan::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(OverlayPermInvisibleMan::class.java, intent).setup()
        val man = controller.get()
        val settings = shadowOf(man).nextStartedActivity
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.action)
        // The settings screen is aimed at this app's own package through a package: URI.
        assertEquals("package:${app.packageName}", settings.dataString)
        // The guide starts only after a delay. 450 ms of looper time is enough for it to follow
        // the settings screen.
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS)
        assertEquals(SettingGuideActivity::class.java.name, shadowOf(man).nextStartedActivity?.component?.className)

        ShadowSettings.setCanDrawOverlays(true)
        // Cycling the lifecycle stands for leaving to settings and coming back. On return the
        // activity checks the permission, finishes, and logs where the request came from.
        controller.pause().stop().restart().start().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(man.isFinishing)
        val got = logged("overlay_perm_got")!!.second!!
        // from and type echo the entry point and the type the tip was shown with.
        assertEquals("tip", got.getString("from"))
        assertEquals("type_home", got.getString("type"))
    }

    @Test
    fun returningWithoutTheGrantReportsNothing() {
        val controller = Robolectric.buildActivity(OverlayPermInvisibleMan::class.java, tapTipSetting()).setup()
        // The same return without the grant still finishes the activity but logs nothing.
        controller.pause().stop().restart().start().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().isFinishing)
        assertNull(logged("overlay_perm_got"))
    }

    @Test
    fun grantedWhileInSettingsTheWatcherBringsTheAppBack() {
        val controller = Robolectric.buildActivity(OverlayPermInvisibleMan::class.java).setup()
        val man = controller.get()
        // The settings intent is drained here, and the guide intent at the next drain, so only the
        // restart is left to check.
        shadowOf(man).nextStartedActivity
        // The activity is stopped, as it would be while the user is in settings.
        controller.pause().stop()
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS)
        shadowOf(man).nextStartedActivity
        ShadowSettings.setCanDrawOverlays(true)
        // Within 300 ms of looper time after the grant, a watcher starts OverlayPermInvisibleMan
        // again to bring the app forward.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(OverlayPermInvisibleMan::class.java.name, shadowOf(man).nextStartedActivity?.component?.className)
    }

    @Test
    fun theSettingsGuideShowsOverTheSettingsAndClosesAfterFiveSeconds() {
        val guide = Robolectric.buildActivity(SettingGuideActivity::class.java).setup().get()
        assertNotNull(logged("overlay_perm_guide_activity_show"))
        // activeInstance points at the guide while it is showing.
        assertSame(guide, SettingGuideActivity.activeInstance.get())
        // The guide is still open after 4 seconds and finishing after 5, so it closes in between.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(guide.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun withoutAnOverlaySettingsScreenTheCallerIsAnsweredAtOnce() {
        // checkActivities(true) makes starting an intent that no activity resolves fail. The
        // overlay settings screen therefore cannot open.
        shadowOf(app).checkActivities(true)
        var answered = false
        // The callback is static and must be set before the activity is built, since the answer
        // comes during setup.
        OverlayPermInvisibleMan.permissionCallback = { answered = true }
        val man = Robolectric.buildActivity(OverlayPermInvisibleMan::class.java).setup().get()
        assertTrue(answered)
        assertTrue(man.isFinishing)
    }

    @Test
    fun theSettingsSwitchAsksThroughTheSameFlow() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The switch reacts to ACTION_UP. granted is false because @Before denied the permission.
        settings.viewBinding.sbAds.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(false, logged("overlay_perm_switch_click")!!.second!!.getBoolean("granted"))
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(OverlayPermInvisibleMan::class.java.name, intent.component?.className)

        val controller = Robolectric.buildActivity(OverlayPermInvisibleMan::class.java, intent).setup()
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().stop().restart().start().resume()
        // from is "setting" here, which separates this entry point from the tip's "tip".
        assertEquals("setting", logged("overlay_perm_got")!!.second!!.getString("from"))
    }
}
