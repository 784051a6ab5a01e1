/*
 * Loads a chapter's rows, notes and marks on the IO dispatcher and hands them to the view model's
 * state.
 */
package app.books

import app.database.ReaderHub
import app.database.ChapterAnnotationLoader
import app.book.Row
import app.book.RowEntity
import app.book.RowWithContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadCoroutine(title: String, chapter: Int, viewModel: BookViewModel) {
    // postValue is used because the loader calls back off the main thread.
    val callback = { rows: ArrayList<Row>, notes: LinkedHashMap<Int, RowWithContent>, marks: Map<Int, RowEntity> ->
        viewModel.state.postValue(Triple(rows, notes, marks))
    }
    // Copying the store into a local lets the null check hold for the call below.
    val useCase = ReaderHub.store
    if (useCase != null) {
        withContext(Dispatchers.IO) { ChapterAnnotationLoader(useCase, title, chapter, callback)() }
    }
}
