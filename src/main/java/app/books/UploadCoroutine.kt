package app.books

import app.database.ReaderHub
import app.database.ChapterAnnotationLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun uploadCoroutine(title: String, chapter: Int, viewModel: BookViewModel) {
    // The callback is created even when no store exists and is then unused.
    val callback = A7.k_2(viewModel, 3)
    val useCase = ReaderHub.store
    // Nothing is loaded when the store is null.
    if (useCase != null) {
        // The database task object serves as the block run on the IO dispatcher
        withContext(Dispatchers.IO, ChapterAnnotationLoader(useCase, title, chapter, callback, null) as suspend CoroutineScope.() -> Unit)
    }
}
