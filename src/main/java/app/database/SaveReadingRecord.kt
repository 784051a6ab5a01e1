package app.database

import app.book.Chapter
import app.book.RowWithContent
import app.util.ListUtils

class SaveReadingRecord(
    private val chapters: List<Int>,
    private val request: Chapter,
    private val version: String,
    private val onComplete: ((RowWithContent) -> Unit)?,
) {
    suspend fun save() {
        // chapters[0] is read below, so an empty list must fail here.
        ListUtils.requireNotEmpty(chapters)
        // The default separator turns [3, 4, 5] into "3, 4, 5".
        val rowStr = chapters.joinToString()
        // A row with the same book, chapter and first entry is updated, and it takes the new
        // version too.
        val existing = DatabaseHolder.getDatabase().readingDao().find(request.bookId, request.chapter, chapters[0])
        if (existing != null) {
            existing.version = version
            existing.verse = chapters[0]
            existing.verses = rowStr
            existing.updateTime = System.currentTimeMillis()
            DatabaseHolder.getDatabase().readingDao().update(existing)
            onComplete?.invoke(existing)
        } else {
            val row = RowWithContent(request.bookId, request.bookName, request.chapter, chapters[0], rowStr, version)
            DatabaseHolder.getDatabase().readingDao().insert(row)
            onComplete?.invoke(row)
        }
    }
}
