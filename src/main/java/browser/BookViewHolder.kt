package browser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.R

/** A row of row_book: the book's name and the check shown on the selected book. */
class BookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView? = view.findViewById(R.id.titleView)
    val checkView: ImageView? = view.findViewById(R.id.checkView)
}
