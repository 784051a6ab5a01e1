package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chapters.ReadFragment

/**
 * "deleteNote" and "deleteBookmark" from the note and bookmark lists: when the deleted row is in the
 * chapter this page shows, its note or mark marker goes. kind is the reading page's (5).
 */
class NoteReceiver(private val fragment: ReadFragment, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getStringExtra("bookId") != fragment.bookId) return
        if (intent.getIntExtra("chapterId", -1) != fragment.chapter) return
        val rowId = intent.getIntExtra("rowId", -1)
        val removed = if (intent.action == "deleteNote") {
            fragment.adapter.notes.remove(rowId)
        } else {
            fragment.adapter.marks.remove(rowId)
        }
        if (removed != null) fragment.adapter.notifyItemChanged(rowId - 1)
    }
}
