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
    // Page and size are read once here, so the request keeps these values even if they change
    // while it is in flight.
    val page = currentPage
    val size = pageSize
    val params = java.util.HashMap<String, Any>()
    params["mcxaSmv"] = page
    params["mcxaNyix"] = size

    val response = BibleApi.requestData("/auctb/skcfao/qxxsadnznp/txoo", params, ReflectionDataListBean::class.java)

    // Adapter and view updates happen on the main thread; the request above runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        if (response != null) {
            totalItems = response.total

            if (response.list.isNotEmpty()) {
                // Incremented before the branch below, so a load sent with currentPage 0 replaces
                // the list (0 becomes 1), while 1 becomes 2 and appends.
                this@fetchReflections.currentPage += 1
                binding.group.visibility = View.GONE
                // The first page replaces the list, later pages are appended
                if (currentPage <= 1) {
                    val dataList = prayerAdapter.dataList
                    dataList.clear()
                    dataList.addAll(response.list)
                    prayerAdapter.notifyDataSetChanged()
                } else {
                    val dataList = prayerAdapter.dataList
                    // Captured before addAll so it is the index of the first new item.
                    val start = dataList.size
                    dataList.addAll(response.list)
                    prayerAdapter.notifyItemRangeInserted(start, dataList.size)
                }
            } else {
                binding.group.visibility = View.VISIBLE
            }
        } else {
            binding.group.visibility = View.VISIBLE
        }
        // Hidden on every path, including a failed or empty response; the scroll listener treats
        // GONE as permission to load again.
        binding.progressBar.visibility = View.GONE
    }
}
