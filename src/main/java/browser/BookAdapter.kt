/*
 * Shows books as rows and marks the one whose id equals selectedBookId with a check mark and a
 * distinct title color. The owner fills books, sets selectedBookId and calls notifyDataSetChanged.
 * A row tap goes through ClickHandler kind 0, which moves the selection and reports the book.
 */
package browser

import com.garbetro.lannbible.R
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.Book
import androidx.core.content.ContextCompat as ColorCompat

class BookAdapter(val onBookSelected:((Book) -> Unit)?,) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedBookId = ""
    /**
     * The adapter never notifies on its own, so whoever changes this list must call
     * notifyDataSetChanged afterwards.
     */
    val books = ArrayList<Book>()

    override fun getItemCount(): Int = books.size

    override fun onBindViewHolder(book: RecyclerView.ViewHolder, position: Int) {
        val bookHolder = book as BookViewHolder
        // For an out-of-range position the recycled holder keeps whatever it showed before.
        val item = books.getOrNull(position)
        if (null != item) {
            val id = item.id
            val textColor = if (selectedBookId == id) Color.parseColor("#009a53") else ColorCompat.getColor(bookHolder.itemView.context, R.color.text_black)
            bookHolder.itemView.setOnClickListener(
                ClickHandler(0, this, item)
            )
            bookHolder.titleView?.setTextColor(textColor)
            bookHolder.titleView?.text = item.name
            bookHolder.checkView?.visibility = if (selectedBookId == id) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val ev = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_book, parent, false)
        return BookViewHolder(ev)
    }
}
