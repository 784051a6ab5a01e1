/*
 * Runs the verse list loader for one book and chapter, reporting through a callback dispatcher
 * bound to the view model; when ReaderHub.store is null, the loader never runs.
 */
package app.download

import animation.CallbackDispatcher
import app.database.ReaderHub
import app.database.VerseListLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the chapter on the IO dispatcher when the loader has a source. */
class LoadBookContinuation(
    private val bookId: String,
    private val chapter: Int,
    private val owner: PlayerViewModel,
) {
    suspend operator fun invoke() {
        val callback = CallbackDispatcher(owner, 26)
        val source = ReaderHub.store
        if (source != null) {
            withContext(Dispatchers.IO) {
                VerseListLoader(source, bookId, chapter, callback, null).invokeSuspend(Unit)
            }
        }
    }
}
