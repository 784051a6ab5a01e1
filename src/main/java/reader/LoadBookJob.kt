/*
 * Loads the book list through ResultDispatcher on the IO dispatcher and hands the result to the
 * view model through a callback. Nothing happens when ReaderHub.store is null.
 */
package reader

import app.book.Book
import app.book.NewRow
import app.database.ReaderHub
import app.database.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun loadBook(viewModel: ReaderViewModel) {
    // The books and the last position set the picker's selection.
    val consentErrorCallback = { books: List<Book>, position: NewRow ->
        viewModel.lastState = position
        viewModel.bookLiveData.postValue(Pair(books.toMutableList(), position.bookId))
    }
    val readerHubStore = ReaderHub.store
    if (readerHubStore != null) {
        // The unchecked cast lets ResultDispatcher serve as the block that withContext runs.
        // Inside the callback, postValue is used because LiveData accepts it from any thread.
        withContext(Dispatchers.IO, ResultDispatcher(null, readerHubStore, consentErrorCallback) as suspend CoroutineScope.() -> Unit)
    }
}
