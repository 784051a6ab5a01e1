/*
 * Handles each piece of a streamed answer. The first time they arrive, it stores the session id
 * and question id. It routes content by code and event into the session's two buffers, copies both
 * buffers into the answer item and posts it. Once the view model's pending item reaches state 5,
 * the stream is closed through finishStreaming.
 */
package app.chat

import app.network.BibleApi
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.chat.model.ChatNetPartData

internal class ChatStreamCallback(
    private val item: ChatListItem,
    private val viewModel: ChatViewModel,
    private val questionItem: ChatListItem?
) : Function2<Int, Any?, Unit> {

    override fun invoke(status: Int, netData: Any?) {
        // Items in state 5 ignore further pieces so late data does not change them.
        if (item.state == 5) return
        if (status == 0) {
            if (netData is ChatNetPartData && netData.content != null) {
                val session = viewModel.session
                if (session.host == null && !netData.sessionId.isNullOrEmpty()) {
                    session.host = netData.sessionId
                }
                val q2 = questionItem
                // The ids are written only while the question item still has none, so later pieces
                // cannot replace them.
                if (q2?.questionId == null && !netData.questionId.isNullOrEmpty()) {
                    questionItem?.questionId = netData.questionId
                    item.questionId = netData.questionId
                }
                val code = netData.code
                val codeIgnore = BibleApi.hashForCode(-1)
                val pending: StringBuilder = session.pending
                val menus: StringBuilder = session.menus
                // A piece carrying the hash of -1 holds the answer id in its content rather than
                // text, and it clears loading state 1.
                if (code == codeIgnore) {
                    item.answerId = netData.content ?: ""
                    if (item.state == 1) {
                        item.state = 0
                    }
                } else if (netData.code == BibleApi.hashForCode(80103)) {
                    item.state = 3
                } else if (!netData.content.isNullOrEmpty()) {
                    // Text with any other event is dropped, but the buffers are still copied
                    // below.
                    if (netData.event == "summarize") {
                        menus.append(netData.content)
                    } else if (netData.event == "chat_replaying") {
                        pending.append(netData.content)
                    }
                }
                // Content is the whole buffer so far; pieces "He" and "llo" give "Hello".
                item.content = pending.toString()
                item.summarize = menus.toString()
                viewModel.itemLiveData.postValue(item)
            }
            val pending = viewModel.pendingItem
            if (pending != null && pending.state == 5) {
                viewModel.finishStreaming(item)
            }
        } else {
            // A non-zero status sets state 4 without posting the item.
            item.state = 4
        }
    }
}
