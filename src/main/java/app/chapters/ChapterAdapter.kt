/*
 * Binds chapter rows into a RecyclerView. Each row's text gets a grey 18sp "id." prefix, selected
 * rows are underlined, and note and mark icons show with optional range labels. notes, marks and
 * selected are keyed by row id, while refreshes use id minus one as the adapter index, so ids must
 * be one-based and follow list order. Row clicks go to VerseClickListener. Indicator clicks go to
 * ChapterClickListener, which reads these maps and calls onNoteClick or onMarkClick.
 */
package app.chapters

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.Row
import app.book.RowEntity
import app.book.RowWithContent
import com.garbetro.lannbible.R

class ChapterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val chapters = ArrayList<Row>()

    /**
     * Keyed by the first row id of the noted range, the same key ChapterMenuAction and the note
     * actions use.
     */
    val notes = LinkedHashMap<Int, RowWithContent>()
    val marks = LinkedHashMap<Int, RowEntity>()
    /**
     * Row ids in the order they were added; isSelectionContiguous compares only the first id, the
     * last id and the count.
     */
    val selected = ArrayList<Int>()
    val noteColorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
    val numberSizeSpan = AbsoluteSizeSpan(18, true)
    var onNoteClick: ((Int, RowWithContent, String) -> Unit)? = null
    var onMarkClick: ((Int, RowEntity) -> Unit)? = null
    var onClearRequest: (() -> Unit)? = null

    /**
     * Rebinds every row so all underlines are removed.
     */
    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * position is a row id; the adapter index refreshed is id minus one.
     */
    fun removeNote(position: Int) {
        notes.remove(position)
        notifyItemChanged(position - 1)
    }

    /**
     * Holds for ascending ids without gaps; e.g. [3,4,5] gives 3+3-1=5 and is true, [3,5] gives 4
     * and is false, and an empty selection is false.
     */
    fun isSelectionContiguous(): Boolean {
        if (selected.isEmpty()) return false
        val sel = selected.toList()
        return sel.first() + sel.size - 1 == sel.last()
    }

    override fun getItemCount(): Int = chapters.size

    override fun getItemViewType(position: Int): Int {
        return if (position == chapters.size) TYPE_END else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChapterViewHolder) {
            // A position with no row leaves the holder unbound.
            val item = chapters.getOrNull(position) ?: return
            holder.itemView.setOnClickListener(VerseClickListener(this, item, holder))
            val chapterNum = item.id
            
            // Chapter Title
            holder.title?.let { title ->
                title.underlined = selected.contains(chapterNum)
                // Requests a redraw after the underlined flag changes.
                title.invalidate()
                // E.g. id 7 with content "In the beginning" gives "7.In the beginning", with both
                // spans over the first two characters.
                val prefix = "$chapterNum."
                val builder = SpannableStringBuilder(prefix + item.content)
                // The same span instances are applied to every bound row.
                builder.setSpan(noteColorSpan, 0, prefix.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                builder.setSpan(numberSizeSpan, 0, prefix.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                title.text = builder
            }

            // Note Section
            holder.noteView?.apply {
                // Click types 0 to 3 mean note icon, note range, mark icon and mark range in
                // ChapterClickListener.
                setOnClickListener(ChapterClickListener(this@ChapterAdapter, item, 0))
                visibility = if (notes.containsKey(chapterNum)) android.view.View.VISIBLE else android.view.View.GONE
            }
            holder.noteRange?.apply {
                // Shows the first and last values of splitRowStr, e.g. [3,4,5] gives "(3-5)"; the
                // label is visible only when a note exists with more than one value.
                text = "(${notes[chapterNum]?.splitRowStr()?.first()}-${notes[chapterNum]?.splitRowStr()?.last()})"
                visibility = if (notes.containsKey(chapterNum) && (notes[chapterNum]?.splitRowStr()?.size ?: 0) > 1) android.view.View.VISIBLE else android.view.View.GONE
                setOnClickListener(ChapterClickListener(this@ChapterAdapter, item, 1))
            }

            // Mark Section
            holder.markView?.apply {
                setOnClickListener(ChapterClickListener(this@ChapterAdapter, item, 2))
                // Shown whenever a bookmark starts at this row id.
                visibility = if (marks.containsKey(chapterNum)) android.view.View.VISIBLE else android.view.View.GONE
            }
            holder.markRange?.apply {
                text = "(${marks[chapterNum]?.splitRowStr()?.first()}-${marks[chapterNum]?.splitRowStr()?.last()})"
                visibility = if (marks.containsKey(chapterNum) && (marks[chapterNum]?.splitRowStr()?.size ?: 0) > 1) android.view.View.VISIBLE else android.view.View.GONE
                setOnClickListener(ChapterClickListener(this@ChapterAdapter, item, 3))
            }
        }
    }

    /**
     * TYPE_END inflates the end layout; every other type inflates the chapter row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_END) {
            EndViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chapters_end, parent, false))
        } else {
            ChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chapters, parent, false))
        }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_END = 2
    }
}
