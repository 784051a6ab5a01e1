/*
 * Fetches one page of the user's prayer reflections and merges it into the list screen's adapter.
 * The request runs in the caller's coroutine context, and the UI and paging updates switch to the
 * main dispatcher. A non-empty page advances currentPage and either replaces or appends the items,
 * while an empty or null response shows the network hint. The loading view is hidden in every
 * case.
 */
package app.reflections

import android.view.View
import app.network.BibleApi
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.pray.data.ReflectionDataListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 显示我的祷告分享列表.
 */
suspend fun PrayerReflectionsListActivity.fetchReflections() {
    // Captured before the suspending request, so the replace-or-append choice below uses the page
    // that was actually requested.
    val page = currentPage
    val size = pageSize
    val params = java.util.HashMap<String, Any>()
    params["mcxaSmv"] = page
    params["mcxaNyix"] = size

    val response: ReflectionDataListBean? = BibleApi.requestData("/auctb/skcfao/qxxsadnznp/txoo", params, ReflectionDataListBean::class.java)

    withContext(Dispatchers.Main) {
        if (response != null) {
            totalItems = response.total

            if (response.list.isNotEmpty()) {
                // Pages are 1-based: the page just loaded (page) replaces the list when it is the
                // first and is appended otherwise.
                this@fetchReflections.currentPage += 1
                viewBinding.netWorkHintLayout.visibility = View.GONE
                if (page <= 1) {
                    val dataList = adapter.items as ArrayList<Any?>
                    dataList.clear()
                    dataList.addAll(response.list)
                    adapter.notifyDataSetChanged()
                } else {
                    val dataList = adapter.items as ArrayList<Any?>
                    val start = dataList.size
                    dataList.addAll(response.list)
                    // With 20 items already shown and 10 received, this notifies an insert of 10
                    // items at position 20 instead of rebinding the whole list.
                    adapter.notifyItemRangeInserted(start, response.list.size)
                }
            } else {
                viewBinding.netWorkHintLayout.visibility = View.VISIBLE
            }
        } else {
            viewBinding.netWorkHintLayout.visibility = View.VISIBLE
        }
        viewBinding.loadingView.visibility = View.GONE
    }
}
