/*
 * Handles a click on a chat answer's copy or share control, chosen by index. 0 copies the answer
 * text to the clipboard, logs a copy event and shows a toast, and any other index logs a share
 * event and opens ShareChatActivity with the text. The click argument must be a View, because its
 * context is used for the clipboard, the toast and the activity start.
 */
package app.chat.list

import android.content.Intent
import android.view.View
import app.base.AnalyticsTracker
import app.network.copyToClipboard
import app.network.getFragmentActivity
import app.network.showToast
import com.garbetro.lannbible.module.chat.ShareChatActivity
import com.garbetro.lannbible.module.chat.model.ChatListItem

class ChatCopyShareClick(
    private val index: Int,
    private val item: ChatListItem
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val view = p1 as View
        when (index) {
            0 -> {
                val content = item.content
                if (content != null) {
                    view.context.copyToClipboard(content)
                    AnalyticsTracker.logEvent("chat_click_copy", answerId = item.answerId)
                    view.getFragmentActivity().showToast(
                        view.context.getString(2131952332),
                        iconRes = 2131231706
                    )
                }
            }

            else -> {
                // Unlike copy, the share event is logged before the null check, so it fires even
                // when content is null.
                AnalyticsTracker.logEvent("chat_click_share", answerId = item.answerId)
                val content = item.content
                if (content != null) {
                    val context = view.context
                    val intent = Intent(context, ShareChatActivity::class.java)
                    intent.putExtra("content", content)
                    context.startActivity(intent)
                }
            }
        }
    }
}
