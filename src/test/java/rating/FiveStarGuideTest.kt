package rating

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.network.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FiveStarGuideTest {

    /** Runs checkGuide off the main thread, as the callers do, while the main looper turns. */
    private fun check(activity: FragmentActivity) {
        val job = GlobalScope.launch(Dispatchers.IO) { checkGuide(activity) }
        while (!job.isCompleted) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun FragmentActivity.guide() = supportFragmentManager.findFragmentByTag("five_star_guide") as FiveStarGuideDialog?

    @Test
    fun guideShowsOnceADayAndFiveStarsOpenTheStore() {
        // The framework's clock (DateUtils) starts at the epoch under Robolectric: set it to the wall clock.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        check(activity)
        val dialog = activity.guide()!!
        val binding = dialog.getViewBinding()!!
        assertEquals("Do you enjoy Lann Bible?", binding.report.text.toString())

        // Shown today already: a second check adds nothing.
        dialog.dismissAllowingStateLoss()
        ShadowLooper.idleMainLooper()
        check(activity)
        assertNull(activity.guide())

        // The next day it shows again; five stars and rate open the Play listing, and it never shows after.
        runBlocking { PreferenceStore.secondaryInstance.writeLong("five_star_guide_last_show_time", System.currentTimeMillis() - 2 * 86_400_000L) }
        check(activity)
        val again = activity.guide()!!.getViewBinding()!!
        again.star5.performClick()
        again.tvOk.performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.garbetro.lannbible", started.dataString)
        Thread.sleep(300)
        assertTrue(runBlocking { PreferenceStore.secondaryInstance.readBoolean("five_star_guide_done", false) })
        runBlocking { PreferenceStore.secondaryInstance.writeLong("five_star_guide_last_show_time", 0L) }
        ShadowLooper.idleMainLooper()
        check(activity)
        assertNull(activity.guide())
    }
}
