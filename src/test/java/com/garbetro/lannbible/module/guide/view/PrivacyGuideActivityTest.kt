/*
 * Tests PrivacyGuideActivity's splash flow for a new user and for a returning user. Before each
 * test the recorded events are cleared and the agreement and guide time are reset. launch opens
 * the activity as the launcher would, click calls performClick, tap sends a real touch, and
 * startedMain lets the progress run out and picks the MainActivity intent. The guideStep values 1,
 * 2, 3, 99 and 999 mark the steps the tests expect in order.
 */
package com.garbetro.lannbible.module.guide.view

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.network.PreferenceStore
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import privacy.PrivacyAgreeJob
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrivacyGuideActivityTest {

    @Before
    fun newUser() {
        // Clearing means logged() sees only this test's events.
        synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.clear() }
        // The preference store outlives a test: each starts as a user who never agreed.
        runBlocking {
            PreferenceStore.secondaryInstance.writeBoolean(PrivacyAgreeJob.KEY, false)
            // A time of 0 means the guide was never shown.
            PreferenceStore.secondaryInstance.writeLong("splash_overlay_guide_show_time_ms", 0L)
        }
    }

    private fun launch(): ActivityController<PrivacyGuideActivity> {
        // The "from" extra is checked later to be passed on to MainActivity.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("from", "launcher")
        val controller = Robolectric.buildActivity(PrivacyGuideActivity::class.java, intent).setup()
        // One second passes the click debounce window and lets work posted after start run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return controller
    }

    private fun click(activity: PrivacyGuideActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Touches the view's centre as a finger would, so a view drawn over it takes the touch instead. */
    private fun tap(activity: PrivacyGuideActivity, id: Int) {
        val view = activity.findViewById<View>(id)
        // Window coordinates plus half the size give the centre; sending the events to the decor
        // view lets hit-testing choose the receiver.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time, a zero-length press with meta state 0.
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Runs out the progress bar (6 s without an ad ready); the interstitial fails and MainActivity follows. */
    private fun startedMain(activity: PrivacyGuideActivity): Intent {
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        // Drains every started intent; single throws unless exactly one of them targets
        // MainActivity.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        return started.single { it.component?.className == MainActivity::class.java.name }
    }

    private fun logged(name: String) = synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.any { it.first == name } }

    @Test
    fun newUserGoesThroughPermissionOverlayGuidesAndPrivacyPanelToMain() {
        val controller = launch()
        val activity = controller.get()
        // The notification-permission dialog is up: the overlay guide shows behind it, not yet active.
        assertEquals(1, activity.guideStep)
        assertTrue(activity.isNewUser)
        assertFalse(activity.findViewById<View>(R.id.tvPrivacyBtn).isShown)
        // The dialog pauses the splash; closing it resumes it and the guide moves on.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, activity.guideStep)
        // tap instead of click, so the skip must really be reachable by touch on top of the
        // screen.
        tap(activity, R.id.tvOverlaySkip)
        assertEquals(3, activity.guideStep)
        assertTrue(activity.findViewById<View>(R.id.clOverlay2).isShown)
        tap(activity, R.id.tvOverlay2Skip)
        // 99 is the privacy-panel step, reached after both overlay guides.
        assertEquals(99, activity.guideStep)
        assertTrue(activity.findViewById<View>(R.id.tvPrivacyBtn).isShown)

        click(activity, R.id.tvPrivacyBtn)
        // 999 is the progress step, which ends in MainActivity.
        assertEquals(999, activity.guideStep)
        assertTrue(activity.findViewById<View>(R.id.clProgress).isShown)
        val main = startedMain(activity)
        assertEquals("launcher", main.getStringExtra("from"))
        assertTrue(activity.isFinishing)
        assertTrue(logged("splash_overlay_guide1_skip_click"))
        assertTrue(logged("splash_privacy_agree_click"))
        assertTrue(logged("splash_progress_show"))
        // The agreement is now stored as true, so a later launch counts as returning.
        assertTrue(runBlocking { PreferenceStore.secondaryInstance.readBoolean(PrivacyAgreeJob.KEY, false) })
    }

    @Test
    fun returningUserWithTheGuideShownTodayGoesStraightToProgressAndMain() {
        runBlocking {
            PreferenceStore.secondaryInstance.writeBoolean(PrivacyAgreeJob.KEY, true)
            // A show time of now counts as shown today; together with the agreement, this skips
            // the guides and the panel.
            PreferenceStore.secondaryInstance.writeLong("splash_overlay_guide_show_time_ms", System.currentTimeMillis())
        }
        val activity = launch().get()

        assertFalse(activity.isNewUser)
        // The flow goes straight to 999 without passing through any earlier step.
        assertEquals(999, activity.guideStep)
        assertFalse(activity.findViewById<View>(R.id.clPrivacy).isShown)
        assertFalse(activity.findViewById<View>(R.id.clOverlay).isShown)
        startedMain(activity)
        assertTrue(activity.isFinishing)
    }
}
