/*
 * Runs a chat screen with three parts: a message list bound to the current session's items, a
 * session-history list inside a drawer, and a bottom input panel. onCreate does all the wiring by
 * passing this activity plus an integer code into shared helper classes such as ChatEventHandler,
 * ChatRefreshAction, ChatScrollListener and ChatBottomAction. It then observes three view-model
 * LiveData streams and requests the session list. The session must be created before the adapter's
 * items are assigned and before the panel-visibility check reads it. refreshAndScrollTo and
 * scrollToBottom are the public ways to move the message list.
 */
package com.garbetro.lannbible.module.chat

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.ActivityChatBinding
import app.chat.ChatBindingInflater
import app.chat.ChatDrawerListener
import app.chat.ChatEventHandler
import app.chat.chatGuideCheck
import app.chat.ChatInputWatcher
import app.chat.ChatItemDecoration
import app.chat.ChatLayoutListener
import app.chat.ChatMessageHandler
import app.chat.ChatRefreshAction
import app.chat.ChatScrollListener
import app.chat.ChatViewModel
import app.chat.ObserverAdapter
import app.chat.list.ChatListAdapter
import app.chat.list.SessionListAdapter
import app.chat.ui.ChatBottomAction
import app.chat.ui.ChatSendHandler
import app.common.RefreshCallback
import app.session.ChatSession
import com.garbetro.lannbible.module.chat.model.ChatListItem
import app.network.bindClickListener
import app.network.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ChatActivity : BaseActivity<ActivityChatBinding>() {

    companion object {
        const val defaultMode = 0
    }

    /**
     * The property would otherwise compile to a getter named getViewModel, which would clash with
     * the explicit getViewModel() function below, so the getter is renamed.
     */
    @get:JvmName("viewModelProperty")
    val viewModel by viewModels<ChatViewModel>()
    val messageAdapter = ChatListAdapter(0)
    val historyAdapter = SessionListAdapter()
    val pageSize = dpToPx(20)
    /**
     * Holds a reference to this activity from construction on.
     */
    val pickerHelper = ChatMessageHandler(this)

    override fun getBindingInflater() = ChatBindingInflater

    fun getViewModel(): ChatViewModel = viewModel

    /**
     * Redraws item i only if it is missing or flagged needRefresh, then scrolls to i + 1 when
     * manager.findLastVisibleItemPosition() is below that. Any exception is swallowed by runCatching.
     */
    fun refreshAndScrollTo(i: Int) {
        runCatching {
            // If the item at i is not a ChatListItem, this cast throws, runCatching swallows it,
            // and the scroll step below is skipped as well.
            val refreshItem = messageAdapter.items.getOrNull(i) as ChatListItem?
            if (refreshItem == null || refreshItem.needRefresh) {
                messageAdapter.notifyItemChanged(i)
            }

            // This cast holds only after onCreate has installed a LinearLayoutManager on
            // messageRecycler.
            val manager = getViewBinding().messageRecycler.layoutManager as LinearLayoutManager
            val lastVisible = manager.findLastVisibleItemPosition()
            // Example: with i = 4, a last visible position of 3 scrolls to 5, while a last visible
            // position of 5 or more leaves the list where it is.
            if (lastVisible < i + 1) {
                getViewBinding().messageRecycler.smoothScrollToPosition(i + 1)
            }
        }
    }

    fun scrollToBottom() {
        // With no adapter attached, the fallback of 1 targets position 0; with 5 items, the target
        // is position 4.
        getViewBinding().messageRecycler.smoothScrollToPosition(
            (getViewBinding().messageRecycler.adapter?.itemCount ?: 1) - 1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Global layout listener on the content view
        val lastVisible = Ref.IntRef()
        // The content view, a mutable int box and this activity go to the listener, which can keep
        // that int across layout callbacks.
        val title = window.decorView.findViewById<View>(android.R.id.content)
        title.viewTreeObserver.addOnGlobalLayoutListener(
            ChatLayoutListener(title, lastVisible, this)
        )

        // Chat Message
        getViewBinding().messageRecycler.layoutManager = LinearLayoutManager(this)
        // The adapter's callbacks are all routed back into this activity, each with its own
        // integer code.
        messageAdapter.refreshListener = RefreshCallback(this, 1)
        messageAdapter.itemListener = ChatEventHandler(this, 5)
        // Start with a new session and show its items
        getViewModel().session = ChatSession(null)
        // The new session must exist before this line; its items become the adapter's data before
        // the adapter is attached on the next line.
        messageAdapter.items = getViewModel().session.items
        getViewBinding().messageRecycler.adapter = messageAdapter
        getViewBinding().messageRecycler.addItemDecoration(
            ChatItemDecoration(this, 0)
        )
        getViewBinding().messageRecycler.addOnScrollListener(
            ChatScrollListener(this, 0)
        )

        // Chat History
        getViewBinding().historyRecycler.adapter = historyAdapter
        // The adapter is set before the layout manager here, the reverse of the message list's
        // order; RecyclerView accepts either order.
        getViewBinding().historyRecycler.layoutManager = LinearLayoutManager(this)
        historyAdapter.onItemClick = ChatEventHandler(this, 6)
        getViewBinding().historyRecycler.addOnScrollListener(
            ChatScrollListener(this, 1)
        )

        // Input
        getViewBinding().addIv.bindClickListener(ChatEventHandler(this, 7))

        // Six actions are built up front, each bound to this activity with a code; the listeners
        // below pair them with buttons.
        val chatRefresh = ChatRefreshAction(this, 3)
        val chatPray = ChatRefreshAction(this, 4)
        val chatQuiz = ChatRefreshAction(this, 0)
        val chatSend = ChatEventHandler(this, 1)
        val chatBottom = ChatRefreshAction(this, 1)
        val chatReloadHistory = ChatRefreshAction(this, 2)
        val titleText = getViewBinding().chatBottomView
        val action = titleText.binding
        // If the bottom view has no inner binding, no input listeners are attached, but panel
        // visibility is still set below.
        if (action != null) {
            val chatInput = action.editContent
            chatInput.addTextChangedListener(
                ChatInputWatcher(titleText, 1)
            )
            action.myCollectText.bindClickListener(ChatBottomAction(
                chatRefresh, 0
            ))
            action.comunityText.bindClickListener(ChatBottomAction(
                chatPray, 1
            ))
            action.recommendText.bindClickListener(ChatBottomAction(
                chatQuiz, 2
            ))
            // The send button receives both the send handler and the history-reload action, which
            // is passed as stopAction.
            action.colSendIv.bindClickListener(
                ChatSendHandler(
                    bottomView = titleText,
                    stopAction = chatReloadHistory,
                    inputBinding = action,
                    sendAction = chatSend
                )
            )
            action.btnAction.bindClickListener(ChatBottomAction(
                chatBottom, 3
            ))
        }
        // The panel is shown only when the session created above has a host.
        getViewBinding().chatBottomView.setPanelVisible(getViewModel().session.host != null)

        // Drawer
        getViewBinding().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        getViewBinding().menuIv.bindClickListener(ChatEventHandler(this, 4))
        val drawerListener = ChatDrawerListener(this)
        getViewBinding().drawer.addDrawerListener(drawerListener)

        // Initialization
        lifecycleScope.launch(Dispatchers.IO, ) { chatGuideCheck(this@ChatActivity) }

        // Each observer is tied to this activity's lifecycle, so its callbacks stop once the
        // activity is destroyed.
        getViewModel().itemLiveData.observe(this, ObserverAdapter(0, ChatEventHandler(this, 0)))

        getViewModel().sessionList.observe(this, ObserverAdapter(0, ChatEventHandler(this, 2)))

        getViewModel().loadingLiveData.observe(this, ObserverAdapter(0, ChatEventHandler(this, 3)))
        // Requested after the sessionList observer is registered; LiveData would still deliver a
        // value posted earlier.
        getViewModel().loadSessionList(refresh = true)
        AnalyticsTracker.logEvent("chat_view_show")
    }
}
