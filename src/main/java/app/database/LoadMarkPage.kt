/*
 * Loads marks from the database, either one page or all of them, fills each row's note with what
 * AppUtils.readVerseLine returns, then delivers the list.
 */
package app.database

import app.book.RowEntity
import app.util2.AppUtils

class LoadMarkPage(
    private val page: Int,
    private val pageSize: Int,
    private val repository: BookRepository,
    private val onLoaded: ((List<RowEntity>) -> Unit)?,
) {
    suspend operator fun invoke() {
        // A page or page size of -1 loads every mark, newest first.
        val rows = if (page == -1 || pageSize == -1)
            DatabaseHolder.getDatabase().markDao().getAll()
        else
            DatabaseHolder.getDatabase().markDao().getPage(pageSize, (page - 1) * pageSize)
        for (row in rows) {
            row.note = AppUtils.readVerseLine(repository, row.bookId, row.chapter, row.rowId)
        }
        onLoaded?.invoke(rows)
    }
}
