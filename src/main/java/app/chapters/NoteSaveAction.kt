/*
 * Saves text from the note dialog. Empty text deletes the existing note, or does nothing when
 * there is none. Non-empty text stores the note returned by addBook under position and refreshes
 * adapter index position minus one. Unlike NoteEditAction, it keeps the returned note rather than
 * changing the old one.
 */
package app.chapters

import app.book.RowWithContent

class NoteSaveAction(
    private val note: RowWithContent?,
    private val fragment: ReadFragment,
    private val select: List<Int>,
    private val position: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        val adapter = fragment.adapter
        if (text.isEmpty()) {
            if (note != null) {
                fragment.viewModel.syncBook(note)
                adapter.removeNote(position)
            }
        } else {
            val newNote = fragment.viewModel.addBook(
                fragment.bookId,
                fragment.bookName,
                fragment.chapter,
                select,
                text
            )
            adapter.notes[position] = newNote
            adapter.notifyItemChanged(position - 1)
        }
    }
}
