package app.session

import com.garbetro.lannbible.module.chat.model.ChatListItem

/**
 * One chat session: its list items, the buffers the stream fills (answer text and summary) and
 * the session id the backend gave (host), null for a new session. The chat role of
 * app.ads4.AdSessionController, typed.
 */
class ChatSession(@JvmField var host: String?) {
    @JvmField
    val items = ArrayList<ChatListItem>()

    @JvmField
    val pending = StringBuilder()

    @JvmField
    val menus = StringBuilder()

    init {
        // The list starts with one type-5 item, so items added later get indices from 1.
        items.add(ChatListItem(5))
    }

    /**
     * Both indices come from the list size before anything is added, so the assistant item gets
     * size + 1 even when it is not added. With 3 items, the user item gets 3 and the assistant
     * item gets 4. State 1 marks the assistant item as pending for hasPendingState.
     */
    fun addQuestionExchange(question: String, text: String?, addAssistant: Boolean): Pair<ChatListItem, ChatListItem> {
        val userItem = ChatListItem(1, text, index = items.size)
        userItem.content = question
        val assistantItem = ChatListItem(0, question = question, index = items.size + 1)
        assistantItem.state = 1

        items.add(userItem)
        if (addAssistant) {
            items.add(assistantItem)
        }
        pending.setLength(0)
        menus.setLength(0)
        return Pair(userItem, assistantItem)
    }

    /**
     * The index always equals the position the item is stored at.
     */
    fun addStatusItem(): ChatListItem {
        val item = ChatListItem(2)
        item.index = items.size
        items.add(item)
        return item
    }

    fun addEmptyItem(): ChatListItem {
        val item = ChatListItem(3)
        item.index = items.size
        items.add(item)
        return item
    }

    /**
     * True while any item still has state 1, such as an assistant item added by
     * addQuestionExchange.
     */
    fun hasPendingState(): Boolean {
        return items.any { it.state == 1 }
    }
}
