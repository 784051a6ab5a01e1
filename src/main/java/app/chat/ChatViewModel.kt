/*
 * Holds the chat screen's state: the current session, the item being streamed, and live data for
 * the session list, changed items and loading. sendQuestion and regenerateAnswer both go through
 * startStreaming, which clears the session buffers and runs SendQuestionTask on the IO dispatcher.
 * finishStreaming ends the exchange. Session list pages come from SessionListFetchTask, guarded by
 * loadingSession.
 */
package app.chat

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.session.ChatSession
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.chat.model.SessionListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.AppContextHolder

class ChatViewModel : ViewModel() {

    /**
     * Set by startStreaming and cleared by finishStreaming; ChatStreamCallback reads its state.
     */
    var pendingItem: ChatListItem? = null

    @JvmField
    var loadingSession: Boolean = false

    val sessionList: MutableLiveData<SessionListBean?> = MutableLiveData<SessionListBean?>()

    val itemLiveData: MutableLiveData<ChatListItem?> = MutableLiveData<ChatListItem?>(null)

    var session: ChatSession = ChatSession(null)

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    var currentPage: Int = 1

    fun loadSessionList(page: Int = 1, refresh: Boolean = false) {
        if (loadingSession) return
        loadingSession = true
        CoroutineScope(Dispatchers.IO).launch {
            SessionListFetchTask(page, refresh, this@ChatViewModel).run()
        }
    }

    fun finishStreaming(item: ChatListItem) {
        // Only loading state 1 is reset; states such as 3 or 4 are kept.
        if (item.state == 1) item.state = 0
        pendingItem = null
        loadingLiveData.postValue(false)
        itemLiveData.postValue(item)
    }

    fun startStreaming(outpost: ChatListItem?, answerItem: ChatListItem) {
        // The value is set directly, so this must run on the main thread, unlike the postValue
        // calls elsewhere.
        loadingLiveData.value = true
        pendingItem = answerItem
        // Clearing the buffers first keeps a new answer from appending to the previous one.
        session.pending.setLength(0)
        session.menus.setLength(0)
        CoroutineScope(Dispatchers.IO).launch {
            SendQuestionTask(answerItem, this@ChatViewModel, outpost).run()
        }
    }

    fun regenerateAnswer(answerId: String, outpost: ChatListItem?) {
        if (session.hasPendingState()) {
            Toast.makeText(AppContextHolder.get(), 2131951923, Toast.LENGTH_LONG).show()
            return
        }
        val found: ChatListItem = when {
            // A stopped answer whose stream is still open is switched back to state 1, and no new
            // request is sent.
            outpost != null && outpost.state == 5 && !outpost.netClose -> {
                outpost.state = 1
                return
            }
            answerId.isEmpty() && outpost != null -> outpost
            // With no match the lookup gives null and the method returns.
            answerId.isNotEmpty() -> session.items.firstOrNull { it.answerId == answerId }
            else -> null
        } ?: return

        found.state = 1
        found.content = ""
        // Clearing content and time lets the item be refilled as a fresh answer.
        found.createTime = -1L
        itemLiveData.postValue(found)
        // A null previous item means the callback writes a new question id only to this item.
        startStreaming(null, found)
    }

    fun sendQuestion(question: String) {
        if (session.hasPendingState()) {
            Toast.makeText(AppContextHolder.get(), 2131951923, Toast.LENGTH_LONG).show()
            return
        }
        if (question.isEmpty()) return
        val exchange = session.addQuestionExchange(question, null, true)
        startStreaming(exchange.first, exchange.second)
    }
}
