package app.chat.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.module.chat.model.ChatListItem

/** A row of the chat list; the adapter hands every row its item and the list's listeners. */
abstract class ChatHolderBase(view: View) : RecyclerView.ViewHolder(view) {
    /** (-1, answerId) regenerates that answer; (0, text) sends text as a question. */
    var refreshListener: ((Int, String) -> Unit)? = null
    var itemListener: ((Any?) -> Unit)? = null

    abstract fun bind(item: ChatListItem?)
}

/** The list's trailing row, after the last item: room above the input panel. */
class ChatLoadingHolder(view: View) : ChatHolderBase(view) {
    override fun bind(item: ChatListItem?) = Unit
}
