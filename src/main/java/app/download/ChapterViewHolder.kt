package app.download

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A verse row of the audio player's list: the row is the text itself; the verse number is set bold. */
class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView = view as TextView
    val boldSpan = StyleSpan(Typeface.BOLD)
}
