/*
 * Drives the mine tab. It refreshes reading time whenever the fragment starts or is shown again,
 * and wires each option row to an activity or to a tab switch. It shows the reflections entries
 * only when a cached or configured count equals 1. Reading time comes back through two LiveData
 * streams from the fragment's own ReadingTimerViewModel, which fill the time and unit labels.
 */
package app.reflections

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.base.AnalyticsTracker
import app.base.BaseFragment
import app.binding.MineBinding
import app.config.AppContainer
import app.event.EventBus
import app.network.bindClickListener as bindClick
import app.reading.ReadingTimerViewModel
import app.startup.MainViewModel
import com.garbetro.lannbible.module.mine.view.BookmarkActivity
import com.garbetro.lannbible.module.mine.view.NoteActivity
import com.garbetro.lannbible.module.mine.view.PermissionActivity
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.garbetro.lannbible.module.pray.InPrayerActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity

class MineFragment : BaseFragment<MineBinding>() {

    /**
     * Scoped to this fragment, so its reading-time state lasts only as long as the fragment.
     */
    private val viewModel: ReadingTimerViewModel by viewModels()
    /**
     * Shared with the host activity, so selectTab below acts on the activity-level instance.
     */
    private val studyViewModel: MainViewModel by activityViewModels()

    override fun getBindingInflater() = MineFragmentInflater.INFLATER

    /**
     * Called when show and hide transactions toggle this fragment. z is false when the fragment
     * becomes visible again, and that also refreshes reading time.
     */
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (!z) {
            viewModel.recordReadingTime()
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.recordReadingTime()
        AnalyticsTracker.trackAnalyticsEvent(null, "mine_page_show")
    }

    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        binding?.apply {
            // Posts 1 on the enterPray event before navigating. An active timer model leads to
            // InPrayerActivity; otherwise PrayActivity opens with an empty argument.
            llPrayer.bindClick {
                EventBus.get<Int>("enterPray").postValue(1)
                if (viewModel.isActive) {
                    InPrayerActivity.start(requireContext(), false)
                } else {
                    PrayActivity.start(requireContext(), "")
                }
            }
            llStudy.bindClick {
                studyViewModel.selectTab(1)
            }
            nodesOptionView.bindClick {
                startActivity(Intent(context, NoteActivity::class.java))
            }
            bookmarksOptionView.bindClick {
                startActivity(Intent(context, BookmarkActivity::class.java))
            }
            prayerReflectionsOptionView.bindClick {
                // Runs only while the fragment has a context. Otherwise the click does nothing,
                // and no analytics event is sent either.
                context?.let { ctx ->
                    AnalyticsTracker.trackAnalyticsEvent(null, "mine_item_reflections_click")
                    ctx.startActivity(Intent(ctx, PrayerReflectionsListActivity::class.java))
                }
            }
            settingOptionView.bindClick {
                startActivity(Intent(context, SettingActivity::class.java))
            }
            permission.bindClick {
                startActivity(Intent(context, PermissionActivity::class.java))
            }

            // A negative cached value means the remote flag has not been read yet
            val count = PrayerReflectionsActivity.reflectionsCountStatic
            val resolved = if (count >= 0) count else {
                val raw = AppContainer.getInstance().configHandler.getValue("pray_test_result_reflections")
                // A source of 0 and a value that fails to parse both resolve to 0.
                val num = if (raw.source != 0) {
                    try { raw.asLong().toInt() } catch (e: Exception) { 0 }
                } else 0
                // Caching even 0 marks the flag as read, so later views reuse it without reading
                // the config again.
                PrayerReflectionsActivity.reflectionsCountStatic = num
                num
            }
            // Only a value of exactly 1 shows the reflections option and the history row. A value
            // of 0, 2 or anything else hides both.
            val visibility = if (resolved == 1) View.VISIBLE else View.GONE
            prayerReflectionsOptionView.visibility = visibility
            llHistory.visibility = visibility
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed. Null values
        // leave the label unchanged.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { value ->
            value?.let { binding?.tvReadTime?.text = it.toString() }
        }

        // The unit value is cast to CharSequence, so a value of another type throws.
        viewModel.secondaryState.observe(viewLifecycleOwner) { value ->
            value?.let { binding?.tvReadTimeUnit?.text = it as CharSequence }
        }
    }
}
