/*
 * Drives PlaybackController against the audio database and backend. Loading a chapter prepares its
 * recording, the saved play style picks the other voice's files, a chapter without audio stops the
 * player, the sleep timer pauses playback, and the chapters still to download are listed with
 * their total size. loadChapter runs on Dispatchers.IO, then the main looper is idled so that
 * player updates posted there are applied.
 */
package app.download

import android.os.Looper
import androidx.media3.common.Player
import app.book.Chapter
import app.network.PreferenceStore
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class PlaybackControllerTest {
    @get:Rule
    val backend = BackendRule()
    private val controller get() = PlaybackController.instance

    /** Room refuses queries on the main thread, so the controller is driven from IO as the view model does. */
    private fun load(chapter: Chapter, force: Boolean = true) {
        runBlocking(Dispatchers.IO) { controller.loadChapter(chapter, force) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChapterPreparesItsRecordingFromTheAudioDatabase() {
        // Chapter number 2 gives chapterIndex 1 and a file named 2.wav under male/01.
        load(Chapter(2, "01", "Genesis", 25))
        val item = controller.currentItem!!
        assertEquals(1, item.chapterIndex)
        assertEquals(25, Gson().fromJson(item.tl, IntArray::class.java).size)
        val uri = controller.player.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals("https://media.example/files/en/male/01/2.wav", uri)
        // Loading only prepares; the play button or the player screen asks for playing.
        assertFalse(controller.player.playWhenReady)
        // The player has left idle: it is preparing the stand-in's file.
        assertTrue(controller.player.playbackState != Player.STATE_IDLE)
    }

    @Test
    fun theSavedPlayStylePicksTheOtherRecording() {
        runBlocking {
            // Play style 1 is stored, then PlayStyleLoader reads it into the controller, and the
            // next load picks the female recording.
            PreferenceStore.putInt("d_s_play_style", 1)
            PlayStyleLoader(controller).load()
        }
        assertEquals(1, controller.playStyle)
        load(Chapter(1, "01", "Genesis", 31))
        assertTrue(controller.player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/female/01/1.wav"))
        // Style 0 is set back because the controller instance is shared by the following tests.
        controller.playStyle = 0
    }

    @Test
    fun aChapterWithoutAudioStopsThePlayer() {
        load(Chapter(1, "01", "Genesis", 31))
        // Psalms 4 has no recording here, so the player returns to idle while currentBook stays on
        // Genesis from the previous load.
        load(Chapter(0, "19", "Psalms", 4))
        assertEquals(Player.STATE_IDLE, controller.player.playbackState)
        assertEquals("Genesis", controller.currentBook!!.bookName)
    }

    @Test
    fun theSleepTimerPausesPlaybackWhenItRunsOut() = runTest {
        controller.player.playWhenReady = true
        controller.sessionCounter = 1
        // Run directly with a count of 1 and a counter of 1, the task ends with the player paused
        // and the counter at 0.
        SleepTimerTask(1, controller).run()
        assertFalse(controller.player.playWhenReady)
        assertEquals(0, controller.sessionCounter)
    }

    @Test
    fun chaptersStillToFetchAreCountedWithTheirShareOfTheSize() {
        // Genesis has three chapter files still to fetch, all under male/01/, and the size adds
        // 16044 for each one: 3 × 16044 = 48132. Exodus gives null instead of a pair.
        val (pending, size) = runBlocking(Dispatchers.IO) { controller.getChapterUrls("Genesis")!! }
        assertEquals(3, pending.size)
        assertTrue(pending.all { it.startsWith("https://media.example/files/en/male/01/") })
        assertEquals(3 * 16044, size)
        assertNull(runBlocking(Dispatchers.IO) { controller.getChapterUrls("Exodus") })
    }
}
