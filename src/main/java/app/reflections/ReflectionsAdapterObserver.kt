package app.reflections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity

/** Shows the list's hint again once the last reflection has been removed. */
class ReflectionsAdapterObserver(private val activity: PrayerReflectionsListActivity, private val kind: Int) :
    RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        if (activity.adapter.items.isEmpty()) activity.viewBinding.netWorkHintLayout.visibility = View.VISIBLE
    }
}
