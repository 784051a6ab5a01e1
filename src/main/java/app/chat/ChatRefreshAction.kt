/*
 * Runs chat screen actions that take no argument, with the mode set at construction choosing which
 * one. Two modes append a new item and start background work for it. One mode stops the item being
 * streamed, one starts a fresh session, and one only scrolls down. The append and new-session
 * modes refuse to run while the session has a pending item and show a toast instead.
 */
package app.chat

import android.widget.Toast
import app.session.ChatSession
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatRefreshAction(val activity: ChatActivity, val mode: Int) :
    () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                ChatActivity.defaultMode
                val vm = activity.viewModel
                // Read before the item is added, so it records whether this call adds one.
                val added = !vm.session.hasPendingState()
                if (vm.session.hasPendingState()) {
                    Toast.makeText(BibleApplication.context(), R.string.pending_chat_footer, Toast.LENGTH_LONG).show()
                } else {
                    val pending = vm.session.addStatusItem()
                    // The task runs on the IO dispatcher, and this method returns without waiting
                    // for it.
                    CoroutineScope(Dispatchers.IO).launch { QuizShowTask(pending, vm).run() }
                }
                val messageAdapter = activity.messageAdapter
                // Runs only when an item was added; its row sits before the trailing footer row.
                if (added) messageAdapter.notifyItemInserted(vm.session.items.size - 1)
                activity.scrollToBottom()
            }
            1 -> {
                ChatActivity.defaultMode
                activity.scrollToBottom()
            }
            2 -> {
                ChatActivity.defaultMode
                val vm = activity.viewModel
                val pending = vm.pendingItem
                // The pending item is marked state 5 before streaming is finished; with no pending
                // item, neither step runs.
                if (pending != null) pending.state = 5
                val current = vm.pendingItem
                if (current != null) vm.finishStreaming(current)
            }
            3 -> {
                ChatActivity.defaultMode
                val vm = activity.viewModel
                if (!vm.session.hasPendingState()) {
                    vm.session = ChatSession(null)
                    val messageAdapter = activity.messageAdapter
                    // The adapter's list is replaced outright, so a full refresh is used rather
                    // than a ranged notify.
                    messageAdapter.items = vm.session.items
                    messageAdapter.notifyDataSetChanged()
                    activity.viewBinding.chatBottomView.setPanelVisible(activity.viewModel.session.host != null)
                } else {
                    Toast.makeText(BibleApplication.context(), R.string.pending_chat_footer, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                ChatActivity.defaultMode
                val vm = activity.viewModel
                val added = !vm.session.hasPendingState()
                if (!vm.session.hasPendingState()) {
                    // An empty placeholder is added first and handed to ChatInitTask, which runs
                    // on the IO dispatcher.
                    val placeholder = vm.session.addEmptyItem()
                    CoroutineScope(Dispatchers.IO).launch { ChatInitTask(activity, placeholder, vm).run() }
                } else {
                    Toast.makeText(BibleApplication.context(), R.string.pending_chat_footer, Toast.LENGTH_LONG).show()
                }
                val messageAdapter = activity.messageAdapter
                if (added) messageAdapter.notifyItemInserted(vm.session.items.size - 1)
                activity.scrollToBottom()
            }
        }
    }
}
