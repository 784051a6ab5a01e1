package app.reading

import animation.CallbackDispatcher
import app.database.LoadMarkPage
import app.database.NoteListLoader
import app.database.ReaderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行 [LoadMarkPage]，结果交给 [CallbackDispatcher]；
 * [ReaderHub.store] 为空时直接返回。
 */
class PrefetchAction(private val viewModel: ListViewModel) {
    suspend operator fun invoke() {
        val readingCallback = CallbackDispatcher(viewModel, 16)
        // With no store it returns without loading and leaves items unchanged.
        val datastore = ReaderHub.store ?: return
        // The page load runs on IO, and its result goes through the dispatcher created above.
        withContext(Dispatchers.IO) { LoadMarkPage(-1, -1, datastore) { readingCallback(it) }() }
    }
}

/** Loads every note on IO and hands the rows to [CallbackDispatcher] kind 17, as [PrefetchAction] does for marks. */
class LoadNotesTask(private val viewModel: NoteListViewModel) {
    suspend operator fun invoke() {
        val callback = CallbackDispatcher(viewModel, 17)
        val datastore = ReaderHub.store ?: return
        withContext(Dispatchers.IO) { NoteListLoader(-1, -1, datastore) { callback(it) }() }
    }
}
