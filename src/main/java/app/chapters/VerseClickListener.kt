package app.chapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.book.Row

/**
 * A tap on a verse row selects the verse, or drops it when already selected, keeping the selection
 * ascending, and hands the new selection to the adapter's onClearRequest.
 */
class VerseClickListener(
    private val adapter: ChapterAdapter,
    private val item: Row,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!adapter.selected.remove(item.id)) {
            adapter.selected.add(item.id)
            adapter.selected.sort()
        }
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        adapter.onClearRequest?.invoke()
    }
}
