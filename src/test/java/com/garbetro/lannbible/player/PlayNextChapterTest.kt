package com.garbetro.lannbible.player

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.download.PlaybackController
import app.download.PlaybackState
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.idleUntil
import testsupport.openBooks
import org.junit.Rule
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class PlayNextChapterTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun openingPlaysTheChapterAndNextTheFollowingOneTitledByItsNumber() {
        openBooks()
        // The Read tab sends the chapter's number (AppUtils.launchBibleReading: Chapter.id).
        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
            .putExtra("book_id", "01").putExtra("chapter_id", 1).putExtra("book_name", "Genesis")
        // The stand-in's chapters last a second; looping keeps the chapter's end from stepping on by itself.
        PlaybackController.instance.looping = true
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        idleUntil { activity.adapter.chapters.isNotEmpty() }
        val title = activity.viewBinding.toolbar.findViewById<TextView>(R.id.tv_title)
        assertEquals("Genesis 1", title.text.toString())
        assertTrue(activity.adapter.chapters[0].content.startsWith("In the beginning God created"))

        val player = PlaybackController.instance.player
        idleUntil { player.currentMediaItem != null }
        assertEquals("https://media.example/files/en/male/01/1.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Once it plays, the times and the seek bar are refreshed each second (message 124). The
        // player's clock is the looper's: it moves on only as the looper's time does.
        repeat(250) {
            if (activity.viewModel.stateLive.value != PlaybackState.PLAYING) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        }
        assertTrue(activity.handler.hasMessages(124))
        assertEquals(1000, activity.viewBinding.seekBar.max)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.viewBinding.ivPlayNext.performClick()
        idleUntil { activity.adapter.chapters.firstOrNull()?.chapter == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Genesis 2", title.text.toString())
        assertEquals("https://media.example/files/en/male/01/2.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The verses are matched against Genesis 2's time line (25 verses), not Genesis 1's (31).
        assertEquals(25, activity.viewModel.pageOffsets.size)
        assertTrue(player.playWhenReady)
    }
}
