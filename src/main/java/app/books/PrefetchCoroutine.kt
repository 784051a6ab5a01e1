/*
 * Deletes the given reading record on the IO dispatcher, and only when ReaderHub.store is set;
 * otherwise nothing happens.
 */
package app.books

import app.book.RowWithContent
import app.database.ReaderHub
import app.database.DeleteReadingRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun prefetchCoroutine(repository: RowWithContent) {
    if (ReaderHub.store != null) {
        withContext(Dispatchers.IO) { DeleteReadingRecord(repository, null)() }
    }
}
