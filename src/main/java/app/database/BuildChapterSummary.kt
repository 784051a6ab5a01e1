/*
 * Resolves the current reading position and reports it as a Chapter with its book's name and line
 * count.
 */
package app.database

import app.book.Chapter
import app.book.NewRow

class BuildChapterSummary(
    private val repository: BookRepository,
    private val onResult: ((Chapter) -> Unit)?,
) {
    suspend operator fun invoke() {
        var bookName = ""
        var maxRows = 0
        // Falls back to the last stored position, then to chapter 1 of the first book.
        val position: NewRow = repository.currentPosition ?: DatabaseHolder.getDatabase().positionDao().getLast()
            ?: NewRow(repository.highlights.getOrNull(0)?.id ?: "", 1, 1)
        // If no book id matches, the name stays empty and the row count stays zero.
        for (book in repository.highlights) {
            if (book.id == position.bookId) {
                maxRows = book.lines.size
                bookName = book.name
            }
        }
        val chapter = Chapter(position.chapter, position.bookId, bookName, maxRows)
        onResult?.invoke(chapter)
    }
}
