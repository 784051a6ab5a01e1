package app.download

import android.view.View
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.BackendRule
import testsupport.goOnline
import testsupport.idleUntil
import testsupport.openPlayer
import testsupport.startDownload

/**
 * A class of its own: the download manager and the player are process-wide, and their threads
 * end with the first test that runs them.
 */
@RunWith(RobolectricTestRunner::class)
class AudioDownloadTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aDownloadShowsItsProgressThenTheDoneIcon() {
        goOnline()
        // Looping keeps the one-second chapter from stepping on to chapters without audio.
        PlaybackController.instance.looping = true
        val activity = openPlayer()

        val sheet = startDownload(activity)
        val ring = activity.viewBinding.pbDownload
        assertEquals(DownloadStatus.DOWNLOADING, activity.viewModel.statusLive.value)
        assertEquals(View.VISIBLE, ring.visibility)
        val icon = activity.viewBinding.ivDownload
        idleUntil(20_000) { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_audio_download_done }
        assertEquals(R.drawable.ic_audio_download_done, shadowOf(icon.drawable).createdFromResId)
        // One step of the ring for each file the sheet counted (the chapter playing is cached already).
        assertEquals(sheet.binding!!.progress.max, ring.max)
        assertEquals(ring.max, ring.progress)
    }
}
