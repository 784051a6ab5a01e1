package app.books

import app.book.Chapter
import app.database.ReaderHub
import app.database.SaveReadingRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun submitListWithNoteCoroutine(chapterCount: Int, bookId: String, bookName: String, chapterContent: List<Any>, note: String) {
    // The position starts at 0 in the same way as in submitListCoroutine.
    val chapter = Chapter(chapterCount, 0, bookId, bookName)
    // The note is saved together with the content, on IO and only when a store exists.
    if (ReaderHub.store != null) {
        // The database task object serves as the block run on the IO dispatcher
        withContext(Dispatchers.IO, SaveReadingRecord(chapterContent, chapter, note, null, null) as suspend CoroutineScope.() -> Unit)
    }
}
