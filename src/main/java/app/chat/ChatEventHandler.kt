/*
 * Routes chat screen callbacks to the activity, its view model and its two adapters. The
 * constructor's mode chooses which callback an instance serves and what type its argument must be.
 * Each branch casts the argument first, so a wrong type, or null where the cast is non-null,
 * throws before anything changes. Loading a session goes through the shared DialogHolder dialog,
 * which is dismissed before it is replaced or cleared.
 */
package app.chat

import android.view.View
import android.widget.Toast
import app.animation.LoadingDialog
import app.base.AnalyticsTracker
import app.dialog.DialogHolder
import app.network.cache
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.ChatActivity
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.chat.model.SessionListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatEventHandler(
    val activity: ChatActivity,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val item = arg as ChatListItem?
                ChatActivity.defaultMode
                val messageAdapter = activity.messageAdapter
                // A null item means the whole list changed: the loading dialog is closed and the
                // adapter is pointed at the session's current item list.
                if (item == null) {
                    DialogHolder.dialog?.dismiss()
                    DialogHolder.dialog = null
                    val items = activity.viewModel.session.items
                    messageAdapter.items = items
                    messageAdapter.notifyDataSetChanged()
                } else {
                    val idx = messageAdapter.items.indexOf(item)
                    cache
                    if (idx >= 0) {
                        val handler = activity.pickerHelper
                        // The handler's message code is the row index. Example: row 4 updates at 0
                        // ms and again at 100 ms with a state other than 0. The first call posts
                        // message 4 and refreshes; the second finds message 4 pending and skips.
                        // Items in state 0 refresh every time.
                        if (!handler.hasMessages(idx) || item.state == 0) {
                            handler.sendEmptyMessageDelayed(idx, 300L)
                            activity.refreshAndScrollTo(idx)
                        }
                    } else {
                        messageAdapter.notifyDataSetChanged()
                    }
                }
                // The bottom panel is shown only while the session has a host.
                activity.viewBinding.chatBottomView.setPanelVisible(activity.viewModel.session.host != null)
            }
            1 -> {
                val str = arg as String
                ChatActivity.defaultMode
                // An empty question is ignored here; the last branch below sends without this
                // check.
                if (str.isNotEmpty()) {
                    activity.viewModel.sendQuestion(str)
                    activity.messageAdapter.notifyDataSetChanged()
                    activity.scrollToBottom()
                }
            }
            2 -> {
                val row = arg as SessionListBean?
                ChatActivity.defaultMode
                val historyAdapter = activity.historyAdapter
                if (row == null) {
                    // A null page only warns, and only when no rows are shown yet.
                    if (historyAdapter.rows.size <= 0) {
                        Toast.makeText(activity, 2131952335, Toast.LENGTH_LONG).show()
                    }
                } else {
                    val page = activity.viewModel.currentPage
                    historyAdapter.selectedSessionId = activity.viewModel.session.host ?: ""
                    // Later pages are appended to the sessions already loaded
                    if (page != 1) {
                        val sessions = historyAdapter.sessions
                        if (sessions != null) {
                            val list = sessions.list
                            if (list != null) {
                                list.size
                                // Only the new page is turned into rows and appended. If the
                                // loaded list is null, nothing is added, yet the return still
                                // skips the reset below.
                                list.addAll(row.list)
                                historyAdapter.buildRows(row)
                                historyAdapter.notifyDataSetChanged()
                            }
                            return
                        }
                    }
                    // Page 1, or a later page with nothing loaded yet, replaces the sessions and
                    // rebuilds every row with the header flags reset.
                    historyAdapter.sessions = row
                    historyAdapter.headerFlags = 0
                    historyAdapter.rows.clear()
                    historyAdapter.buildRows(row)
                    historyAdapter.notifyDataSetChanged()
                }
            }
            3 -> {
                val state = arg as Boolean
                ChatActivity.defaultMode
                activity.viewBinding.chatBottomView.setSendIvState(state)
            }
            4 -> {
                val anchor = arg as View
                ChatActivity.defaultMode
                val drawerLayout = activity.viewBinding.drawer
                drawerLayout.openDrawer(8388611)
            }
            5 -> {
                val item = arg as ChatListItem
                ChatActivity.defaultMode
                activity.viewModel.regenerateAnswer("", item)
                val messageAdapter = activity.messageAdapter
                // Every row is marked changed, not just the regenerated one.
                messageAdapter.notifyItemRangeChanged(0, messageAdapter.itemCount)
            }
            6 -> {
                val sessionId = arg as String
                ChatActivity.defaultMode
                AnalyticsTracker.logEvent(26, "chat_history_click_item", null, sessionId, null)
                // A history item cannot be opened while the current session has a pending item; a
                // toast is shown instead.
                if (activity.viewModel.session.hasPendingState()) {
                    Toast.makeText(
                        BibleApplication.context(),
                        R.string.pending_chat_footer,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    DialogHolder.dialog?.dismiss()
                    DialogHolder.dialog = null
                    // Any earlier dialog is closed before the loading dialog is stored and shown,
                    // so only one is tracked at a time.
                    LoadingDialog().also { DialogHolder.dialog = it }.show(activity)
                    val vm = activity.viewModel
                    if (sessionId.isNotEmpty()) {
                        // The history loads on the IO dispatcher; the drawer closes at once
                        // without waiting for it.
                        CoroutineScope(Dispatchers.IO).launch { ChatHistoryLoader(sessionId, vm).load() }
                    }
                    activity.viewBinding.drawer.closeDrawers()
                }
            }
            7 -> {
                arg as View
                ChatActivity.defaultMode
                activity.finish()
            }
            else -> {
                val str = arg as String
                ChatActivity.defaultMode
                activity.viewModel.sendQuestion(str)
                activity.messageAdapter.notifyDataSetChanged()
                activity.scrollToBottom()
            }
        }
    }
}
