/*
 * Exercises BaseActivity through two minimal subclasses that inflate the same row binding. The
 * binding becomes the content view, and the status bar is transparent, turning light only for
 * directory screens. An activity recreated from saved state long after lastPauseElapsed starts
 * another screen and finishes. lastPauseElapsed is shared static state, so each restore test sets
 * it before building its activity.
 */
package app.base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import app.binding.ItemRowBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class RowActivity : BaseActivity<ItemRowBinding>() {
        /**
         * The binding is inflated with no parent, so the base class has to attach its root as the
         * content.
         */
        override fun getBindingInflater(): (LayoutInflater) -> ItemRowBinding = { ItemRowBinding.inflate(it, null) }
    }

    class DirectoryLikeActivity : BaseActivity<ItemRowBinding>() {
        override fun getBindingInflater(): (LayoutInflater) -> ItemRowBinding = { ItemRowBinding.inflate(it, null) }
        override val isDirectoryScreen = true
    }

    @Test
    fun inflatesItsBindingAsContentWithTransparentStatusBar() {
        val activity = Robolectric.buildActivity(RowActivity::class.java).setup().get()

        val binding = activity.viewBinding
        assertSame(binding, activity.getViewBinding())
        // The binding's root is the first child of android.R.id.content, so it was set as the
        // content view.
        assertSame(binding.root, activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        assertTrue(binding.label.isShown)
        // A status bar color of 0 is fully transparent.
        assertEquals(0, activity.window.statusBarColor)
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun directoryScreensGetALightStatusBar() {
        val activity = Robolectric.buildActivity(DirectoryLikeActivity::class.java).setup().get()

        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun restoredMoreThanFiveSecondsAfterTheSplashPausedReturnsToTheSplash() {
        // Setting the pause 6000 ms back puts it past the five seconds this test is named for, and
        // passing a Bundle to create makes the start a restore.
        BaseActivity.lastPauseElapsed = SystemClock.elapsedRealtime() - 6000L
        val activity = Robolectric.buildActivity(RowActivity::class.java).create(Bundle()).get()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity", next.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restoredSoonAfterTheSplashPausedStays() {
        // A pause at the current elapsed time is inside the window, so the restored activity
        // neither starts anything nor finishes.
        BaseActivity.lastPauseElapsed = SystemClock.elapsedRealtime()
        val activity = Robolectric.buildActivity(RowActivity::class.java).create(Bundle()).get()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
