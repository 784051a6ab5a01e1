/*
 * Loads one chapter's text as Row objects, together with that chapter's notes and marks keyed by
 * row id, and passes all three to the callback. The whole load runs inside one suspending invoke
 * call.
 */
package app.database

import app.book.Row
import app.book.RowEntity
import app.book.RowWithContent
import app.util2.AppUtils

class ChapterAnnotationLoader(private val store: BookRepository, private val bookId: String, private val chapter: Int, private val callback: ((ArrayList<Row>, LinkedHashMap<Int, RowWithContent>, Map<Int, RowEntity>) -> Unit)?) {
    suspend operator fun invoke(): Unit? {
        val rows = ArrayList<Row>()
        val lines = AppUtils.readChapterLines(store, bookId, chapter)
        // Row ids are 1-based, so line index 0 becomes row 1.
        lines.indices.forEach { rows.add(Row(it + 1, bookId, chapter, lines[it])) }
        val notes = DatabaseHolder.getDatabase().noteDao().queryNotesWithVerse(bookId, chapter)
        // If two notes share a rowId, the later one replaces the earlier.
        val notesMap = LinkedHashMap<Int, RowWithContent>().apply { notes.forEach { put(it.rowId, it) } }
        val marksList = DatabaseHolder.getDatabase().markDao().queryMarks(bookId, chapter)
        val marksMap = LinkedHashMap<Int, RowEntity>().apply { marksList.forEach { put(it.rowId, it) } }
        return callback?.invoke(rows, notesMap, marksMap)
    }
}
