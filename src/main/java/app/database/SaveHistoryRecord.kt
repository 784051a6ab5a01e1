/*
 * Saves selected rows as a mark, updating the one found at the first row or inserting a new one.
 */
package app.database

import app.book.Chapter
import app.book.RowEntity

class SaveHistoryRecord(
    private val chapters: List<Int>,
    private val request: Chapter,
    private val onComplete: ((RowEntity) -> Unit)?,
) {
    suspend operator fun invoke() {
        // Throws on an empty list before any database access.
        chapters.first()
        // For example, [5, 7, 9] gives "5, 7, 9", and rowId becomes 5.
        val rowStr = chapters.joinToString()
        val existing = DatabaseHolder.getDatabase().markDao().find(request.bookId, request.id, chapters[0])
        // The callback gets whichever record was written.
        if (existing != null) {
            existing.rowId = chapters[0]
            existing.rowStr = rowStr
            existing.updateTime = System.currentTimeMillis()
            DatabaseHolder.getDatabase().markDao().update(existing)
            onComplete?.invoke(existing)
        } else {
            val row = RowEntity(
                request.bookId,
                request.bookName,
                request.id,
                chapters[0],
                rowStr,
            )
            DatabaseHolder.getDatabase().markDao().insert(row)
            onComplete?.invoke(row)
        }
    }
}
