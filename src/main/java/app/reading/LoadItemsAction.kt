package app.reading

import app.database.ReaderHub

/** Like [LoadListAction] for notes: [ReadingCallback] kind 1 builds the rows for [NoteListViewModel]. */
class LoadItemsAction(private val list: List<Any>, private val viewModel: NoteListViewModel) {
    suspend operator fun invoke() {
        ReaderHub.loadNotes(ReadingCallback(1, list, viewModel))
    }
}
