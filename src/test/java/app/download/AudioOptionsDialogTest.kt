/*
 * Opens the player screen and works its options sheet: picking a speed on the sheet's scale,
 * setting a sleep timer, and trying a download with no network. The touch helper lays out and
 * draws the scale at 300 by 60 pixels, then presses the middle of a chosen tick. Results are read
 * from PlaybackController's player and the activity's views.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.net.ConnectivityManager
import org.robolectric.shadows.ShadowToast
import android.view.MotionEvent
import com.garbetro.lannbible.widget.LinerScaleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import testsupport.openPlayer
import org.junit.Rule
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class AudioOptionsDialogTest {
    @get:Rule
    val backend = BackendRule()
    private val controller get() = PlaybackController.instance


    /** Lays the sheet's scale out, draws it and touches tick [index] of [ticks], as a finger would. */
    private fun touch(scale: LinerScaleView, index: Int, ticks: Int) {
        scale.measure(0, 0); scale.layout(0, 0, 300, 60)
        scale.draw(Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)))
        // Each tick gets an equal share of the width left after a 6 dp margin, truncated to whole
        // pixels, on each side. For example, at density 1.0 a 16-tick scale has (300 - 12) / 16 =
        // 18 px per tick.
        val step = (300 - 2f * (scale.resources.displayMetrics.density * 6).toInt()) / ticks
        val t = SystemClock.uptimeMillis()
        // The x lands in the middle of the tick, so tick 10 of 16 at 18 px is 9 + 180 = 189. Only
        // ACTION_DOWN is sent, so the scale has to act on the press alone.
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, step / 2 + index * step, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSpeedPickedOnTheSheetReachesThePlayer() {
        val activity = openPlayer()
        activity.viewBinding.tvPlaySpeed.performClick()
        val sheet = ShadowDialog.getLatestDialog() as AudioOptionsDialog
        // 16 ticks from 0.5x to 2.0x; tick 10 is 1.5x.
        touch(sheet.binding!!.scaleView, 10, 16)
        assertEquals(1.5f, controller.player.playbackParameters.speed)
        assertEquals("1.5x", activity.viewBinding.tvPlaySpeed.text.toString())
    }

    @Test
    fun theSleepTimerPausesPlaybackWhenItsMinutesHavePassed() {
        val activity = openPlayer()
        activity.viewBinding.ivTimer.performClick()
        val sheet = ShadowDialog.getLatestDialog() as AudioOptionsDialog
        // 13 ticks from 0 to 60 minutes; tick 1 is 5 minutes.
        touch(sheet.binding!!.scaleView, 1, 13)
        assertEquals(5, controller.sessionCounter)
        // With a 5-minute timer, playback is still set to play after 4 minutes of looper time and
        // is paused after the fifth minute, when the counter drops to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertTrue(controller.player.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertFalse(controller.player.playWhenReady)
        assertEquals(0, controller.sessionCounter)
    }

    @Test
    fun withoutANetworkTheDownloadSaysSoAndStillOpensWithItsIconsDrawn() {
        val activity = openPlayer()
        assertNotNull(activity.viewBinding.ivSoundType.drawable)
        assertNotNull(activity.viewBinding.ivTimer.drawable)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Marks the default network as inactive, so the download tap sees no connection.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        activity.viewBinding.ivDownload.performClick()
        // The one tap both shows the no-network toast and opens the sheet.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        val sheet = ShadowDialog.getLatestDialog() as AudioOptionsDialog
        // The start's white words lie on its own background, drawn before any network news.
        assertEquals("Resume download", sheet.binding!!.tvStartDownload.text.toString())
        assertNotNull(sheet.binding!!.iconView.drawable)
        assertNotNull(sheet.binding!!.doneIcon.drawable)
    }
}
