package app.books

import app.book.Chapter
import app.database.ReaderHub
import app.database.SaveHistoryRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun submitListCoroutine(chapterCount: Int, bookId: String, bookName: String, chapterContent: List<Any>) {
    // The new chapter always starts at position 0.
    val chapter = Chapter(chapterCount, 0, bookId, bookName)
    // The record is saved on IO only when a store exists, and the call suspends until it is done.
    if (ReaderHub.store != null) {
        // The database task object serves as the block run on the IO dispatcher
        withContext(Dispatchers.IO, SaveHistoryRecord(chapterContent, chapter, null, null) as suspend CoroutineScope.() -> Unit)
    }
}
