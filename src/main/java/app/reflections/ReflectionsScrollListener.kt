/*
 * Starts loading the next page once scrolling makes the last item visible, unless the activity
 * reports no more data or its loading view is visible.
 */
package app.reflections

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity

class ReflectionsScrollListener(private val recyclerView: RecyclerView, private val activity: PrayerReflectionsListActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = this.recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // With 15 items, this fires only when position 14 is the last visible one.
        if (lastVisibleItem == totalItemCount - 1) {
            if (!activity.noMoreData && activity.viewBinding.loadingView.visibility == View.GONE) {
                activity.fetchPrayerReflections()
            }
        }
    }
}
