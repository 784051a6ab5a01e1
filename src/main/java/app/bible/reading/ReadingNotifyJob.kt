/*
 * Suspend job that wraps a callback and runs it against the BookRepository handed over by
 * ReaderHub.withStore.
 */
package app.bible.reading

import app.database.ReaderHub
import app.database.BookRepository
import kotlinx.coroutines.CoroutineScope

internal class ReadingNotifyJob(
    private val body: suspend (BookRepository) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 仅在存在阅读数据时执行
        ReaderHub.withStore { store -> body(store) }
    }
}
