/*
 * Renders chapter rows as numbered verse lines, drawing the row at selectedVerse larger and in its
 * own color. Callers replace chapters or change selectedVerse and then notify the adapter
 * themselves, because neither property triggers a rebind.
 */
package app.download

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.Row

class ChapterListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var chapters: List<Row> = emptyList()
    var selectedVerse = 0

    override fun getItemCount(): Int = chapters.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // onCreateViewHolder makes only ChapterViewHolder, so this cast holds for every row.
        val holder = holder as ChapterViewHolder
        // A position past the end of chapters leaves the holder showing whatever it last bound.
        val item = chapters.getOrNull(position) ?: return
        val verseNumber = position + 1
        // selectedVerse is zero-based like position, but the shown number is one-based: position 4
        // shows "5." and is selected when selectedVerse is 4.
        val isSelected = selectedVerse == position

        val textView = holder.textView
        val (textSize, colorRes) = if (isSelected) {
            25f to 2131099861
        } else {
            22f to 2131100659
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        val text = "$verseNumber.${item.content}"
        val spannable = SpannableStringBuilder(text)
        // Only the digits are bold: for position 9 the text starts "10." and the span covers
        // indices 0 until 2.
        spannable.setSpan(
            holder.boldSpan,
            0,
            verseNumber.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.text = spannable
        textView.setTextColor(textView.context.getColor(colorRes))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131558825, parent, false)
        return ChapterViewHolder(view)
    }
}
