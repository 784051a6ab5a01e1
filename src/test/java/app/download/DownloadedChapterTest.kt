/*
 * Downloads a chapter's audio through the player screen and waits for the done icon. It then stops
 * the backend server and skips to the next chapter, checking that this chapter plays with no
 * server to fetch from.
 */
package app.download

import android.os.Looper
import com.garbetro.lannbible.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.BackendRule
import testsupport.goOnline
import testsupport.idleUntil
import testsupport.openPlayer
import testsupport.startDownload

/** A class of its own, as AudioDownloadTest: a JVM runs one download. */
@RunWith(RobolectricTestRunner::class)
class DownloadedChapterTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aDownloadedChapterPlaysWithTheBackendStopped() {
        goOnline()
        PlaybackController.instance.looping = true
        val activity = openPlayer()
        startDownload(activity)
        val icon = activity.viewBinding.ivDownload
        idleUntil(20_000) { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_audio_download_done }

        backend.server.stop()
        activity.viewBinding.ivPlayNext.performClick()
        val player = PlaybackController.instance.player
        // True when the current item's URI ends in /2.wav, the file name these tests use for
        // chapter 2.
        val genesis2 = { player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/2.wav") }
        // The player's clock is the looper's: it moves on only as the looper's time does.
        repeat(250) {
            // The loop makes 250 passes of 20 ms of real time and looper time, about 5 seconds in
            // all, and does nothing more once chapter 2 is playing.
            if (!(genesis2() && player.isPlaying)) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        }
        assertTrue(genesis2())
        assertTrue(player.isPlaying)
    }
}
