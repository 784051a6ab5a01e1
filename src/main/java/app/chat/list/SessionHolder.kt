package app.chat.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the chat history list (item_session): a header or a session title. */
class SessionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView = view as TextView
}
