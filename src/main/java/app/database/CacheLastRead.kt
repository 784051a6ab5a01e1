/*
 * Sets the repository's current position from the given key or a fallback, records its row under a
 * book-and-chapter key, then hands back the chapter jobs.
 */
package app.database

import app.book.Chapter
import app.book.NewRow

class CacheLastRead(
    private val key: String,
    private val bookId: Int,
    private val chapter: Int,
    private val repository: BookRepository,
    private val onLoaded: ((List<Chapter>, NewRow) -> Unit)?,
) {
    suspend operator fun invoke() {
        // An empty key falls back to the cached position, then the last stored one, then the first
        // book.
        val position = if (key.isNotEmpty())
            NewRow(key, bookId, chapter)
        else
            repository.currentPosition ?: DatabaseHolder.getDatabase().positionDao().getLast() ?: NewRow(
                repository.highlights.getOrNull(0)?.id ?: "",
                1,
                1,
            )
        repository.currentPosition = position
        repository.pageCounts[position.bookId + "_" + position.chapter] = position.rowId
        onLoaded?.invoke(repository.chapterJobs, position)
    }
}
