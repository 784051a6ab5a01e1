/*
 * Reads John 3 from the bundled book data after openBooks prepares the store. ReaderHub supplies
 * the chapter title and current page, and VerseListLoader and fetchGroups supply the verses.
 */
package app.database

import app.book.Chapter
import app.book.Row
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class ReaderHubTest {

    @Test
    fun john3AndVerse16AreLoadedFromTheBookAsset() = runBlocking {
        val store = openBooks()
        // Sets the position to chapter 3, verse 16 of book "43", which the assertions below read
        // as John.
        ReaderHub.updatePosition(3, 16, "43")
        var chapter: Chapter? = null
        ReaderHub.fetchNoteList { chapter = it }
        assertEquals("John", chapter!!.bookName)
        assertEquals(3, chapter!!.id)

        // The book's verse file is unpacked in the background too, so the load is repeated until it is there.
        var rows: List<*> = emptyList<Row>()
        val end = System.currentTimeMillis() + 10_000
        while (rows.isEmpty() && System.currentTimeMillis() < end) {
            // The loader's coroutine body runs once per pass through a direct invokeSuspend call,
            // and its callback receives the verse list.
            VerseListLoader(store, "43", 3, { it: Any? -> rows = it as List<*> }, null).invokeSuspend(Unit)
            if (rows.isEmpty()) Thread.sleep(20)
        }
        val verse = rows[15] as Row
        assertEquals(16, verse.id)
        assertTrue(verse.content.startsWith("For God so loved the world"))
        // The current page for chapter 3 is 15, which is verse 16's zero-based index in rows.
        assertEquals(15, ReaderHub.getCurrentPage(3, "43"))
    }

    @Test
    fun theBibleCardGetsTheVersesOfItsChapter() = runBlocking {
        openBooks()
        var verses: List<Row> = emptyList()
        val end = System.currentTimeMillis() + 10_000
        while (verses.isEmpty() && System.currentTimeMillis() < end) {
            // Retried like the loader above until the callback gets a non-empty list or 10 seconds
            // pass.
            ReaderHub.fetchGroups("43", 3, { verses = it })
            if (verses.isEmpty()) Thread.sleep(20)
        }
        assertEquals(1, verses.first().id)
        assertTrue(verses[15].content.startsWith("For God so loved the world"))
    }
}
