package browser

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.R

/** A cell of row_page: one chapter or verse number. */
class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val pageNumber: TextView? = view.findViewById(R.id.pageNumber)
}
