/*
 * Feeds a RecyclerView in one of two modes fixed at construction. Mode 0 shows ChatListItem rows,
 * choosing a holder from each item's type and adding one trailing row. Any other mode shows
 * ReflectionItemBean rows with delete and date labels. items must be assigned before the adapter
 * is queried.
 */
package app.chat.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchLambda
import app.network.bindClickListener
import app.reflection.ui.BindingItemViewHolder
import app.reflection.ui.DeleteClickListener
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class ChatListAdapter(val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var refreshListener: ((Int, String) -> Unit)? = null
    var itemListener: ((Any?) -> Unit)? = null

    lateinit var items: ArrayList<*>

    override fun getItemCount(): Int {
        return when (mode) {
            // For 3 chat items the count is 4, and position 3 is the trailing row.
            0 -> items.size + 1
            else -> items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            0 -> {
                // Position items.size is the extra row and gets type -1, while a null element gets
                // type 5.
                if (position == items.size) {
                    -1
                } else {
                    val item = (items.getOrNull(position) as ChatListItem?)
                    item?.type ?: 5
                }
            }

            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                // -1 makes the loading row; 0 and unknown types such as 5 use ChatItemHolder2 with
                // 0 or 1; types 1, 2 and 3 map to ChatItemHolder with view types 2, 1 and 0.
                when (viewType) {
                    -1 -> {
                        // trailing row after the last chat item
                        val view = LayoutInflater.from(parent.context)
                            .inflate(2131558966, parent, false)
                        ChatLoadingHolder(view)
                    }

                    0 -> {
                        ChatItemHolder2(parent, 0)
                    }

                    1 -> {
                        ChatItemHolder(parent, 2)
                    }

                    2 -> {
                        ChatItemHolder(parent, 1)
                    }

                    3 -> {
                        ChatItemHolder(parent, 0)
                    }

                    else -> {
                        ChatItemHolder2(parent, 1)
                    }
                }
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(2131558832, parent, false)
                BindingItemViewHolder(view).apply {
                    // Here refreshListener serves as the click handler and itemListener as the
                    // long-click handler, and both are read only when the holder is created.
                    clickListener = refreshListener
                    longClickListener = itemListener
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // At the trailing position getOrNull yields null, so bind receives null; the
                // listeners are copied again on every bind.
                val item = (items.getOrNull(position) as ChatListItem?)
                (holder as ChatHolderBase).let {
                    it.bind(item)
                    it.refreshListener = refreshListener
                    it.itemListener = itemListener
                }
            }

            else -> {
                val holder = (holder as BindingItemViewHolder)
                val item = items[position] as ReflectionItemBean
                val binding = holder.binding
                binding.root.bindClickListener(DispatchLambda(11, this, item))
                binding.image.bindClickListener(
                    DeleteClickListener(holder, item, position, 2)
                )
                binding.label1.text = item.reflection
                val createTime = item.createTime
                // createTime is read as epoch milliseconds and shown in the device's time zone
                // with English month names.
                val date = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)
                    .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(createTime), ZoneId.systemDefault()))
                binding.label2.text = date
            }
        }
    }
}
