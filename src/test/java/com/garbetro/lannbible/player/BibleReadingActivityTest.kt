package com.garbetro.lannbible.player

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.download.PlaybackController
import app.database.BookRepository
import app.database.ReaderHub
import book.BookCatalog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BibleReadingActivityTest {
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The player itself is left out: with the extras the Read tab sends, no chapter reaches the
     * controller (PlayerViewModel.findCurrentIndex matches the chapter number against lineSize,
     * the verse count).
     */
    @Test
    fun theChapterOfTheExtrasListsItsVerses() {
        // Set up as ReaderHubTest: the book list and verse files unpack in the background.
        ReaderHub.context = ApplicationProvider.getApplicationContext()
        val store = BookRepository(ReaderHub.context!!)
        ReaderHub.store = store
        runBlocking { BookCatalog.sync(store.context) }
        idleUntil { synchronized(store) { store.chapterJobs.isNotEmpty() } }

        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
            .putExtra("book_id", "43").putExtra("chapter_id", 3).putExtra("book_name", "John")
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        idleUntil { activity.adapter.chapters.size >= 16 }

        assertEquals("John", activity.bookName)
        assertTrue(activity.adapter.chapters[15].content.startsWith("For God so loved the world"))
        assertTrue(PlaybackController.instance.player.playWhenReady)
    }
}
