package app.database

import app.book.RowWithContent

class DeleteReadingRecord(
    private val row: RowWithContent,
    private val onDone: (() -> Unit)?,
) {
    suspend fun delete() {
        // The row is fetched again by book, chapter and verse before it is deleted.
        val existing = DatabaseHolder.getDatabase().readingDao()
            .find(row.bookId, row.chapter, row.verse)
        if (existing != null) {
            DatabaseHolder.getDatabase().readingDao().delete(existing)
        }
        // Called whether or not a matching row existed.
        onDone?.invoke()
    }
}
