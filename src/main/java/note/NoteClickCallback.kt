package note

import androidx.core.os.bundleOf
import app.book.RowWithContent
import app.chapters.ChapterAdapter
import app.chapters.NoteDeleteAction
import app.chapters.NoteEditAction
import app.chapters.ReadFragment
import app.dialog.DeleteDialogFragment

/**
 * A tap on a verse's note opens the note dialog on that note: saving edits it, an empty text or
 * delete removes it. kind is the reading screen's (2); it picks nothing else.
 */
class NoteClickCallback(
    private val kind: Int,
    private val fragment: ReadFragment,
    private val adapter: ChapterAdapter,
) : (Int, RowWithContent, String) -> Unit {
    override fun invoke(position: Int, note: RowWithContent, verse: String) {
        if (fragment.activity == null) return
        val rows = note.splitRowStr().mapNotNull { it.trim().toIntOrNull() }
        // "Book 3:4-6" for several verses and "Book 3:4" for one, as for a new note.
        val title = if (rows.size > 1) {
            "${fragment.bookName} ${fragment.chapter}:${rows.first()}-${rows.last()}"
        } else {
            "${fragment.bookName} ${fragment.chapter}:$position"
        }
        DeleteDialogFragment().apply {
            arguments = bundleOf("title" to title, "content" to verse, "note" to note.content, "type" to "save")
            saveAction = NoteEditAction(fragment, note, adapter, position, rows)
            deleteAction = NoteDeleteAction(fragment, note, adapter, position, 1)
        }.show(fragment.childFragmentManager, "noteInput")
    }
}
