/*
 * Quiz entry screen that shows today's date, the current level and the coin total, and opens
 * QuizGameActivity from the start button. updateDisplay refreshes level and coins in onResume,
 * when QuizManager reports it has loaded, and on each "entryQuiz" event. A pulse animator on the
 * start background is created with the view and cancelled on destroy.
 */
package app.quiz

import com.garbetro.lannbible.R
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.base.BaseFragment
import app.event.EventBus
import app.network.bindClickListener
import app.network.createPulseAnimator
import app.util.ActivityUtils
import app.util.cancelSafely as stopAnimator
import com.garbetro.lannbible.databinding.FragmentQuizEntryBinding
import com.garbetro.lannbible.quiz.QuizGameActivity
import java.util.Calendar

class QuizEntryFragment : BaseFragment<FragmentQuizEntryBinding>() {
    /**
     * Kept so that an earlier animator can be cancelled before a new one replaces it.
     */
    private var pulseAnimator: ValueAnimator? = null
    override fun getBindingInflater() = QuizEntryInflater

    /**
     * Does nothing while the binding is null.
     */
    fun updateDisplay() {
        binding?.apply {
            tvStart.text = getString(R.string.quiz_level_format, QuizManager.level)
            tvCoinCount.text = QuizManager.coins.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackAnalyticsEvent(null, "quiz_entry_show")
        updateDisplay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            val calendar = Calendar.getInstance().also {
                it.timeInMillis = System.currentTimeMillis()
            }
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH is zero-based, so it indexes the month array directly; getOrNull
            // avoids a crash if the array is short.
            val month = calendar.get(Calendar.MONTH)
            val monthStr = resources.getStringArray(R.array.month).getOrNull(month)
            // The suffix is the day's English ordinal. For example, day 12 with month index 0 gives "12th"
            // followed by the first array entry.
            val suffix = if (day in 11..13) "th" else when (day % 10) { 1 -> "st"; 2 -> "nd"; 3 -> "rd"; else -> "th" }
            val dateStr = "${day}$suffix $monthStr"
            tvDate.text = dateStr
            tvStart.bindClickListener { _ ->
                startActivity(Intent(requireContext(), QuizGameActivity::class.java))
            }
            pulseAnimator?.stopAnimator()
            pulseAnimator = tvStartBg.createPulseAnimator()
        }
        QuizManager.whenLoaded(QuizCallback(this, 0))
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed.
        EventBus.observe<Any?>(viewLifecycleOwner, "entryQuiz") {
            if (ActivityUtils.isFragmentAlive(this@QuizEntryFragment)) {
                updateDisplay()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pulseAnimator?.stopAnimator()
    }
}
