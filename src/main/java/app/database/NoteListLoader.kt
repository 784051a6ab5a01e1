/*
 * Loads one page of notes, or all notes, and fills each note's text from its verse before calling
 * back.
 */
package app.database

import app.book.RowWithContent
import app.util2.AppUtils

class NoteListLoader(private val page: Int, private val pageSize: Int, private val store: BookRepository, private val callback: ((List<RowWithContent>) -> Unit)?) {
    suspend operator fun invoke(): Unit? {
        // 页码或每页条数为 -1 时查询全部笔记
        val list = if (page == -1 || pageSize == -1) DatabaseHolder.getDatabase().noteDao().queryAllNotes()
        else DatabaseHolder.getDatabase().noteDao().queryNotes((page - 1) * pageSize, pageSize)
        list.forEach { it.note = AppUtils.readVerseLine(store, it.bookId, it.chapter, it.rowId) }
        return callback?.invoke(list)
    }
}
