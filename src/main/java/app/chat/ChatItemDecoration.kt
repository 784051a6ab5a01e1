/*
 * Supplies item spacing for lists, with the mode fixed at construction choosing the layout. Mode 0
 * pads every chat row above and below by the activity's page size. Mode 2 pads only the two ends
 * of the chapter list, and other modes keep the default offsets. onDraw draws nothing outside mode
 * 1.
 */
package app.chat

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chapters.ReadFragment
import app.network.dpToPx
import com.google.android.material.datepicker.MaterialCalendar
import java.util.Calendar
import java.util.TimeZone
import com.garbetro.lannbible.module.chat.ChatActivity

class ChatItemDecoration : RecyclerView.ItemDecoration {

    val mode: Int
    val target: Any

    constructor(target: Any, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    /**
     * Builds a mode 1 decoration around a calendar host.
     */
    constructor(host: MaterialCalendar<*>) : this(host, 1) {
        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                // The same value is used for top and bottom, so adjacent rows sit two offsets
                // apart.
                val offset = (target as ChatActivity).pageSize
                outRect.set(0, offset, 0, offset)
            }
            2 -> {
                val position = parent.getChildAdapterPosition(view)
                // With a single chapter, position 0 is both first and last, but only the top
                // padding applies because of the else-if.
                if (position == 0) {
                    outRect.top = dpToPx(90)
                } else if (position == (target as ReadFragment).adapter.chapters.size - 1) {
                    outRect.bottom = dpToPx(90)
                }
            }
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            1 -> {
                if (parent.adapter?.javaClass?.simpleName == "YearGridAdapter" && parent.layoutManager is GridLayoutManager) {
                    val adapter = parent.adapter
                    val layoutManager = parent.layoutManager as GridLayoutManager
                    throw NullPointerException()
                }
            }
            else -> {}
        }
    }
}
