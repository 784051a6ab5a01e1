/*
 * Sends the item's question as a streamed request and closes the exchange once the stream call
 * returns. netClose stays false while the request runs; regenerateAnswer reads it.
 */
package app.chat

import app.network.BibleApi
import com.garbetro.lannbible.module.chat.model.ChatListItem

internal class SendQuestionTask(
    private val item: ChatListItem,
    private val viewModel: ChatViewModel,
    private val previousItem: ChatListItem?
) {

    suspend fun run() {

        item.netClose = false
        val host = viewModel.session.host ?: ""
        val question = item.question ?: ""
        val questionId = item.questionId
        val callback: Function2<Int, Any?, Unit> = ChatStreamCallback(item, viewModel, previousItem)

        // An empty question sends nothing and finishes at once.
        if (question.isEmpty()) {
            item.netClose = true
            if (item.state != 5) viewModel.finishStreaming(item)
            return
        }

        val params = HashMap<String, Any?>()
        if (host.isNotEmpty()) {
            params["jylmxsuTz"] = host
        }
        params["lizmmyto"] = question
        if (questionId != null) {
            params["lizmmytoUa"] = questionId
        }

        // Pieces arrive through the callback; finishStreaming is skipped for an item in state 5.
        BibleApi.requestStream("/auctb/obrt", params, callback)
        item.netClose = true
        if (item.state != 5) viewModel.finishStreaming(item)
    }

}
