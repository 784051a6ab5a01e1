/*
 * Deletes any note stored at the row's book, chapter and row through the note DAO; the callback
 * runs whether or not one existed.
 */
package app.database

import app.book.RowWithContent

class DeleteReadingRecord(
    private val row: RowWithContent,
    private val onDone: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        val existing = DatabaseHolder.getDatabase().noteDao()
            .find(row.bookId, row.chapter, row.rowId)
        if (existing != null) {
            DatabaseHolder.getDatabase().noteDao().delete(existing)
        }
        onDone?.invoke()
    }
}
