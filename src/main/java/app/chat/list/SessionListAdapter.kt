/*
 * Shows chat sessions in a RecyclerView, grouped under date headers. buildRows flattens a
 * SessionListBean into rows and puts a header row before the first session in each of four date
 * buckets. onBindViewHolder styles headers and sessions in the same item layout and highlights the
 * selected one. buildRows appends to rows, keeps headerFlags between calls and sends no change
 * notification itself.
 */
package app.chat.list

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import app.network.bindClickListener
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.model.SessionListBean
import com.garbetro.lannbible.module.chat.model.SessionNetBean
import java.util.Calendar

class SessionListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var sessions: SessionListBean? = null
    val rows = mutableListOf<SessionUIData>()
    /**
     * A bitmask with one bit per header already added; after Today and Earlier it is 1 or 8 = 9.
     */
    var headerFlags = 0

    var onItemClick: ((String)->Unit)? = null
    var selectedSessionId = ""
    /**
     * The checks run in order: today, then yesterday, then newer than 30 days ago, then earlier.
     * Rows follow the order of data.list, and each header is added only once. So the list today,
     * yesterday, today gives Today, s1, Yesterday, s2, s3.
     */
    fun buildRows(data: SessionListBean) {
        data.list.forEach {
            when {
                DateUtils.isToday(it.updateTime) -> {
                    if ((headerFlags and FLAG_TODAY) == 0) {
                        rows.add(SessionUIData(1, "Today"))
                        headerFlags = headerFlags or FLAG_TODAY
                    }
                }

                Calendar.getInstance().let { updated ->
                    updated.timeInMillis = it.updateTime
                    val yesterday = Calendar.getInstance()
                    yesterday.add(Calendar.DAY_OF_MONTH, -1)
                    // Checking both year and day of year makes December 31 count as yesterday on
                    // January 1, and stops the same day of a past year from matching.
                    updated.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                        updated.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
                } -> {
                    if ((headerFlags and FLAG_YESTERDAY) == 0) {
                        rows.add(SessionUIData(1, "Yesterday"))
                        headerFlags = headerFlags or FLAG_YESTERDAY
                    }
                }

                Calendar.getInstance().let { updated ->
                    updated.timeInMillis = it.updateTime
                    val monthAgo = Calendar.getInstance()
                    monthAgo.add(Calendar.DAY_OF_MONTH, -30)
                    // Kotlin's > uses Calendar.compareTo, so the cutoff is 30 days before this
                    // exact moment, not before midnight.
                    updated > monthAgo
                } -> {
                    if ((headerFlags and FLAG_WITHIN_30_DAYS) == 0) {
                        rows.add(SessionUIData(1, "Within 30 days"))
                        headerFlags = headerFlags or FLAG_WITHIN_30_DAYS
                    }
                }

                else -> {
                    if ((headerFlags and FLAG_EARLIER) == 0) {
                        rows.add(SessionUIData(1, "Earlier Messages"))
                        headerFlags = headerFlags or FLAG_EARLIER
                    }
                }
            }
            rows.add(SessionUIData(0, data = it))
        }
    }

    private val grayColor = "#999999".toColorInt()
    private val textColor = "#0f0f0f".toColorInt()
    private val selectedColor = "#009a53".toColorInt()

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, pos: Int) {
        val tv = (vh as SessionHolder).textView
        // The background is cleared first because a row highlighted in an earlier bind would
        // otherwise keep it.
        tv.setBackgroundResource(0)
        rows.getOrNull(pos)?.let {
            if (it.type == 0) {
                // Session
                it.data?.let { session ->
                    tv.text = session.title
                    tv.setTextColor(textColor)
                    tv.textSize = 18f
                    // A tap reports the session, records it as selected and rebinds every row, so
                    // the old highlight goes and the new one appears.
                    vh.itemView.bindClickListener {
                        onItemClick?.invoke(session.sessionId)
                        selectedSessionId = session.sessionId
                        notifyItemRangeChanged(0, rows.size)
                    }
                    if (session.sessionId == selectedSessionId) {
                        tv.setBackgroundResource(R.drawable.selected_chat_session_background)
                        tv.setTextColor(selectedColor)
                    }
                }
            } else {
                // Header
                vh.itemView.setOnClickListener(null)
                tv.text = it.content
                tv.setTextColor(grayColor)
                tv.textSize = 14f
            }
        }
    }

    /**
     * There is only one view type; the pos parameter is really the view type and goes unused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        return SessionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_session, parent, false))
    }

    companion object {
        /**
         * Each flag is its own bit (1, 2, 4, 8), so they can be combined with or and tested with
         * and.
         */
        private const val FLAG_TODAY = 1 shl 0
        private const val FLAG_YESTERDAY = 1 shl 1
        private const val FLAG_WITHIN_30_DAYS = 1 shl 2
        private const val FLAG_EARLIER = 1 shl 3
    }
}
