/*
 * Watches chat list scrolling: mode 0 toggles the bottom view's action button, and other modes
 * page in more history sessions.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.module.chat.ChatActivity

class ChatScrollListener(
    val activity: ChatActivity,
    val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val layoutManager = recyclerView.layoutManager
                // The layout manager must be a LinearLayoutManager, or the cast throws.
                val lastVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                val totalCount = adapter?.itemCount ?: 0
                ChatActivity.defaultMode
                // Example: with 10 items and last visible 7, 7 < 9, so the button shows; at 9 it
                // hides. An empty list gives -1 < -1, so the button stays hidden.
                activity.getViewBinding().chatBottomView.binding.btnAction.visibility =
                    if (lastVisible < totalCount - 1) View.VISIBLE else View.GONE
            }
            else -> {
                val layoutManager = recyclerView.layoutManager
                val lastVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                val totalCount = adapter?.itemCount ?: 0
                val sessions = activity.historyAdapter.sessions
                val bool = sessions?.loadAllFinish()
                // With no sessions loaded yet, the list counts as not finished, so paging
                // continues.
                val isLoadAllFinish = bool ?: false
                // Load the next page when nearing the end of the list
                if (lastVisible > totalCount - 5 && (!isLoadAllFinish)) {
                    // Example: with 20 rows and last visible 16, 16 > 15, so page currentPage + 1
                    // is requested.
                    activity.viewModel.loadSessionList(activity.viewModel.currentPage + 1, false)
                }
            }
        }
    }
}
