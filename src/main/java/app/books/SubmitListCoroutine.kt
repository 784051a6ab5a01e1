/*
 * Saves a history record for a chapter on the IO dispatcher. Nothing is saved while
 * ReaderHub.store is null.
 */
package app.books

import app.book.Chapter
import app.database.ReaderHub
import app.database.SaveHistoryRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cast is unchecked, so the list's elements are only type-checked where they are later read as
 * Int.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun submitListCoroutine(chapterCount: Int, bookId: String, bookName: String, chapterContent: List<Any>) {
    // The trailing 0 is fixed for every call from this helper.
    val chapter = Chapter(chapterCount, bookId, bookName, 0)
    if (ReaderHub.store != null) {
        withContext(Dispatchers.IO) { SaveHistoryRecord(chapterContent as List<Int>, chapter, null)() }
    }
}
