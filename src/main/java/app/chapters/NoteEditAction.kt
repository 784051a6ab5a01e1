/*
 * Applies edited note text. Empty text deletes the note through syncBook and removeNote. Otherwise
 * the text is set on the existing note object, saved through addBook with the selected row ids,
 * and the row is refreshed.
 */
package app.chapters

import app.book.RowWithContent

class NoteEditAction(
    private val fragment: ReadFragment,
    private val note: RowWithContent,
    private val adapter: ChapterAdapter,
    private val position: Int,
    private val select: List<Int>
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isEmpty()) {
            fragment.viewModel.syncBook(note)
            adapter.removeNote(position)
        } else {
            note.content = text
            fragment.viewModel.addBook(
                fragment.bookId,
                fragment.bookName,
                fragment.chapter,
                select,
                text
            )
            // The same object goes back under position, so the map keeps one entry per starting
            // row.
            adapter.notes[position] = note
            adapter.notifyItemChanged(position - 1)
        }
    }
}
