package app.chapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.R

/** A verse row of item_chapters: the verse text, and its note and mark icons with their verse ranges. */
class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: UnderlineTextView? = view.findViewById(R.id.tv_verse)
    val noteView: View? = view.findViewById(R.id.iv_verse_note)
    val noteRange: TextView? = view.findViewById(R.id.tv_verse_note_range)
    val markView: View? = view.findViewById(R.id.iv_verse_mark)
    val markRange: TextView? = view.findViewById(R.id.tv_verse_mark_range)
}

/** The end row of item_chapters_end. */
class EndViewHolder(view: View) : RecyclerView.ViewHolder(view)
