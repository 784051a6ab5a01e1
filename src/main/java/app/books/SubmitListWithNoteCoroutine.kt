/*
 * Saves a reading record with its note text on the IO dispatcher. Nothing is saved while
 * ReaderHub.store is null.
 */
package app.books

import app.book.Chapter
import app.database.ReaderHub
import app.database.SaveReadingRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cast is unchecked, so the elements are checked only when read as Int.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun submitListWithNoteCoroutine(chapterCount: Int, bookId: String, bookName: String, chapterContent: List<Any>, note: String) {
    val chapter = Chapter(chapterCount, bookId, bookName, 0)
    if (ReaderHub.store != null) {
        withContext(Dispatchers.IO) { SaveReadingRecord(chapterContent as List<Int>, chapter, note, null)() }
    }
}
