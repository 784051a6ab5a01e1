/*
 * Handles a click on a row's note or mark indicator. It looks up the row id in the adapter's notes
 * or marks map and passes the entry to the matching adapter callback. Types 0 and 2 are the note
 * and mark icons and do nothing while any row is selected. Type 1 and every other value are the
 * range labels and fire regardless of selection. Nothing happens when the map has no entry or the
 * callback is null.
 */
package app.chapters

import android.view.View
import app.book.Row

class ChapterClickListener(
    private val adapter: ChapterAdapter,
    private val item: Row,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Note view click, only while nothing is selected
                if (adapter.selected.isEmpty()) {
                    adapter.notes[item.id]?.let {
                        adapter.onNoteClick?.invoke(item.id, it, item.content)
                    }
                }
            }
            1 -> {
                // Note range click
                adapter.notes[item.id]?.let {
                    adapter.onNoteClick?.invoke(item.id, it, item.content)
                }
            }
            2 -> {
                // Mark view click, only while nothing is selected
                if (adapter.selected.isEmpty()) {
                    adapter.marks[item.id]?.let {
                        adapter.onMarkClick?.invoke(item.id, it)
                    }
                }
            }
            else -> {
                // Mark range click
                adapter.marks[item.id]?.let {
                    adapter.onMarkClick?.invoke(item.id, it)
                }
            }
        }
    }
}
