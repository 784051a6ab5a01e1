/*
 * Saves selected rows as a note holding the given content, updating the note at the first row or
 * inserting a new one.
 */
package app.database

import app.book.Chapter
import app.book.RowWithContent

class SaveReadingRecord(
    private val chapters: List<Int>,
    private val request: Chapter,
    private val version: String,
    private val onComplete: ((RowWithContent) -> Unit)?,
) {
    suspend operator fun invoke() {
        // Throws on an empty list before any database work.
        chapters.first()
        // For example, [2, 3] joins to "2, 3", and rowId becomes 2.
        val rowStr = chapters.joinToString()
        val existing = DatabaseHolder.getDatabase().noteDao().find(request.bookId, request.id, chapters[0])
        if (existing != null) {
            // The new content replaces the old text.
            existing.content = version
            existing.rowId = chapters[0]
            existing.rowStr = rowStr
            existing.updateTime = System.currentTimeMillis()
            DatabaseHolder.getDatabase().noteDao().update(existing)
            onComplete?.invoke(existing)
        } else {
            val row = RowWithContent(request.bookId, request.bookName, request.id, chapters[0], rowStr, version)
            DatabaseHolder.getDatabase().noteDao().insert(row)
            onComplete?.invoke(row)
        }
    }
}
