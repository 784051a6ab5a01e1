/*
 * Serves as two callbacks for the note screen, chosen by kind. Kind 0 receives the note list, sets
 * the empty state and passes the list to the adapter; any other kind opens the reader at a tapped
 * entry.
 */
package app.reflections

import android.view.View
import app.binding.NoteBinding
import app.database.ReaderHub
import app.category.CategoryGroup
import com.garbetro.lannbible.module.mine.view.NoteActivity
import java.util.ArrayList

class NoteActivityListener(private val activity: NoteActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null or empty list shows the empty view and makes the list INVISIBLE.
                // Otherwise the empty view is GONE and the list is shown.
                val list = value as ArrayList<*>?
                if (list.isNullOrEmpty()) {
                    (activity.viewBinding as NoteBinding).emptyView.visibility = View.VISIBLE
                    (activity.viewBinding as NoteBinding).rvData.visibility = View.INVISIBLE
                } else {
                    (activity.viewBinding as NoteBinding).emptyView.visibility = View.GONE
                    (activity.viewBinding as NoteBinding).rvData.visibility = View.VISIBLE
                }
                activity.adapter.submitList(list)
            }
            else -> {
                val data = value as CategoryGroup
                // Uses the entry's book, chapter and row IDs to position the reader.
                ReaderHub.openBook(activity, data.row.bookId, data.row.chapter, data.row.rowId)
            }
        }
    }
}
