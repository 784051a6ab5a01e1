/*
 * Passes the bookmark row straight to ReaderHub.saveNote.
 */
package app.books

import app.database.ReaderHub
import app.book.RowEntity

internal suspend fun reloadCoroutine(repository: RowEntity) {
    ReaderHub.saveNote(repository)
}
