package app.database

import app.book.Chapter
import app.book.NewRow
import app.util.ListUtils

class BuildChapterSummary(
    private val repository: BookRepository,
    private val onResult: ((Chapter) -> Unit)?,
) {
    suspend fun build() {
        var bookName = ""
        var maxRows = 0
        // The fallback order is the cached position, then the last stored position, then the first
        // book at 1, 1.
        val position: NewRow = repository.lastPosition ?: DatabaseHolder.getDatabase().positionDao().getLast()
            ?: NewRow(ListUtils.getOrNull(0, repository.books)?.id ?: "", 1, 1)
        // If no book matches, maxRows stays 0 and bookName keeps its initial value.
        for (book in repository.books) {
            if (book.id == position.bookId) {
                maxRows = book.lines.size
                bookName = book.name
            }
        }
        val chapter = Chapter(position.chapter, maxRows, position.bookId, bookName)
        onResult?.invoke(chapter)
    }
}
