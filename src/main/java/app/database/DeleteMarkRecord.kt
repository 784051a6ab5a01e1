/*
 * Deletes any mark stored at the row's book, chapter and row; the callback runs whether or not one
 * existed.
 */
package app.database

import app.book.RowEntity

class DeleteMarkRecord(private val row: RowEntity, private val onDone: (() -> Unit)?) {
    suspend operator fun invoke() {
        val existing = DatabaseHolder.getDatabase().markDao().find(row.bookId, row.chapter, row.rowId)
        if (existing != null) {
            DatabaseHolder.getDatabase().markDao().delete(existing)
        }
        onDone?.invoke()
    }
}
