package app.database

import app.book.Chapter
import app.book.RowEntity
import app.util.ListUtils

class SaveHistoryRecord(
    private val chapters: List<Int>,
    private val request: Chapter,
    private val onComplete: ((RowEntity) -> Unit)?,
) {
    suspend fun save() {
        // chapters[0] is read below, so an empty list must fail here.
        ListUtils.requireNotEmpty(chapters)
        // The default separator turns [3, 4, 5] into "3, 4, 5".
        val rowStr = chapters.joinToString()
        // A row with the same book, chapter and first entry is updated rather than duplicated.
        val existing = DatabaseHolder.getDatabase().markDao().find(request.bookId, request.chapter, chapters[0])
        if (existing != null) {
            existing.verse = chapters[0]
            existing.verses = rowStr
            existing.updateTime = System.currentTimeMillis()
            DatabaseHolder.getDatabase().markDao().update(existing)
            onComplete?.invoke(existing)
        } else {
            val row = RowEntity(
                request.bookId,
                request.bookName,
                request.chapter,
                chapters[0],
                rowStr,
            )
            DatabaseHolder.getDatabase().markDao().insert(row)
            onComplete?.invoke(row)
        }
    }
}
