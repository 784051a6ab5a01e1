package app.books

import app.book.RowWithContent
import app.database.ReaderHub
import app.database.DeleteReadingRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun prefetchCoroutine(repository: RowWithContent) {
    // With no store, this returns without doing anything or reporting any error.
    if (ReaderHub.store != null) {
        // The database task object serves as the block run on the IO dispatcher
        withContext(Dispatchers.IO, DeleteReadingRecord(repository, null, null) as suspend CoroutineScope.() -> Unit)
    }
}
