package app.database

import app.book.NewRow
import app.util.ListUtils

class CacheLastRead(
    private val key: String,
    private val bookId: Int,
    private val chapter: Int,
    private val repository: BookRepository,
    private val onLoaded: ((MutableMap<String, Int>, NewRow) -> Unit)?,
) {
    suspend fun cache() {
        // A non-empty key overrides the stored position. Otherwise the fallback is cached, then
        // stored, then the first book at 1, 1.
        val position = if (key.isNotEmpty())
            NewRow(key, bookId, chapter)
        else
            repository.lastPosition ?: DatabaseHolder.getDatabase().positionDao().getLast() ?: NewRow(
                ListUtils.getOrNull(0, repository.books)?.id ?: "",
                1,
                1,
            )
        // Cached so later lookups skip the database.
        repository.lastPosition = position
        // The key has the form "<bookId>_<chapter>" and maps to that position's rowId.
        repository.tiles[position.bookId + "_" + position.chapter] = position.rowId
        onLoaded?.invoke(repository.chapterJobs, position)
    }
}
