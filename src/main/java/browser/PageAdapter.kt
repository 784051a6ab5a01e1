/*
 * Shows pageCount numbered cells labelled from 1 and highlights the cell whose position equals the
 * 0-based selectedPage. The owner sets both fields and must call notifyDataSetChanged itself,
 * because the setters only store the value.
 */
package browser

import com.garbetro.lannbible.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ClickListener
import androidx.core.content.ContextCompat as ColorCompat

class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onPageSelected: ((Int) -> Unit)? = null
    var pageCount = 0; set(value) { field = value }
    var selectedPage = 0; set(i) { field = i }

    override fun getItemCount(): Int = pageCount

    override fun onBindViewHolder(page: RecyclerView.ViewHolder, position: Int) {
        val pageHolder = page as PageViewHolder
        // A fresh listener is made on every bind, so it carries the position currently bound.
        pageHolder.itemView.setOnClickListener(
            ClickListener(position, /* kind= */ 1, this)
        )
        val pv = pageHolder.pageNumber

        // Without a page number view the cell keeps its click listener but gets no label or
        // selection styling.
        if (pv != null) {
            pv.setBackgroundResource(
                if (selectedPage == position) R.drawable.box_light_green else R.drawable.box_gray
            )

            pv.text = (position + 1).toString()
            pv.setTextColor(
                if (selectedPage == position) ColorCompat.getColor(pv.context, R.color.text_green) else ColorCompat.getColor(pv.context, R.color.text_gray_dark)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val ev = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_page, parent, false);
        return PageViewHolder(ev)
    }
}
