/*
 * Deletes a bookmark (type 0) or a note (any other type) through the view model and from the
 * adapter, then refreshes adapter index position minus one. target must be the RowEntity or
 * RowWithContent that matches type, or the cast throws.
 */
package app.chapters

import app.book.RowEntity
import app.book.RowWithContent

class NoteDeleteAction(
    private val fragment: ReadFragment,
    private val target: Any,
    private val adapter: ChapterAdapter,
    private val position: Int,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        if (type == 0) {
            val m = target as RowEntity
            fragment.viewModel.deleteBookMark(m)
            adapter.marks.remove(position)
            adapter.notifyItemChanged(position - 1)
        } else {
            val n = target as RowWithContent
            // Notes are removed through syncBook.
            fragment.viewModel.syncBook(n)
            adapter.removeNote(position)
        }
    }
}
