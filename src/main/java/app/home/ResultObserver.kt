/*
 * Observer that reacts to one value differently by kind, casting target to the screen that owns
 * it: kind 0 ends a home refresh, 1 copies a dialog flag into MainActivity, 2 and 3 act when a
 * task is reported achieved, and any other kind opens the quiz.
 */
package app.home

import androidx.lifecycle.Observer
import app.base.AnalyticsTracker
import app.books.ReadingViewModel
import app.chapters.ReaderPageFragment
import app.network.PreferenceStore
import app.quiz.QuizEntryFragment
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import app.util.ActivityUtils

class ResultObserver(
    val target: Any,
    val kind: Int,
) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                value as Boolean
                val fragment = target as HomeFragment
                // Only true ends refreshing; false leaves the current state.
                if (value) {
                    val viewModel = fragment.getHomeViewModel()
                    viewModel.setRefreshing(false)
                }
            }
            1 -> {
                val isShowing = value as Boolean
                val activity = target as MainActivity
                activity.isReadToolsDialogShowing = isShowing
            }
            2 -> {
                val achieved = value as Boolean
                val activity = target as PrayResultTaskActivity
                if (achieved) {
                    val prayer = activity.currentPrayer
                    // The reflections hint is refreshed only when a current prayer exists, but the
                    // toast shows either way.
                    if (prayer != null) {
                        activity.updateReflectionsHint(prayer.index)
                    }
                    val msg = activity.getString(R.string.hint_task_achieve_pray_result)
                    PreferenceStore.showToast(activity, msg, null)
                }
            }
            3 -> {
                val achieved = value as Boolean
                val presenter = target as ReaderPageFragment
                if (achieved) {
                    val viewModel = presenter.viewModel
                    ReadingViewModel.loadBook(viewModel)
                }
            }
            else -> {
                value as Int
                val fragment = target as QuizEntryFragment
                // The quiz opens only while the fragment is alive and resumed, so an emission
                // while it is in the background or torn down is dropped.
                if (ActivityUtils.isFragmentAlive(fragment) && fragment.isResumed()) {
                    AnalyticsTracker.trackAnalyticsEvent(null, "quiz_entry_auto")
                    app.quiz.openQuiz(fragment.requireActivity())
                }
            }
        }
    }
}
