package app.bible.reading

import android.os.Looper
import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The overlay reminder engine: its notifiers, the priority ring over them and the handler that runs
 * ScreenEventReceiver's messages.
 */
object ExpandFloatHelper {
    /** Ring position of the next notifier to try; stored by savePriorityIndexJob. */
    var counter = 0
    /** Elapsed realtime of the last screen event that passed the receiver's filters. */
    var lastRunTime = 0L
    val notifiers: List<AbstractNotifier> = listOf(
        PrayTarget(), PrayTargetAlt(), BibleReadTarget(), DevotionTarget(), QuizFloatViewHolder(), TodayReadingFragment()
    )
    /** The priority ring: indices into notifiers, walked in this order. */
    val steps: List<Int> = notifiers.indices.toList()
    val handler = ReminderHandler(Looper.getMainLooper())

    init {
        CoroutineScope(Dispatchers.IO).launch { loadPriorityIndexJob() }
    }

    /**
     * Leaving the app by home or recents walks the ring from its position, as ReminderHandler does,
     * and shows the first notifier that is due as an expanded float view.
     */
    suspend fun runExpandFloat() {
        for (offset in steps.indices) {
            val position = (counter + offset) % steps.size
            val notice = notifiers.getOrNull(steps[position]) ?: continue
            if (notice.shouldNotify()) {
                notice.show(bundleOf("extra_expand_float_view" to true))
                counter = (position + 1) % steps.size
                savePriorityIndexJob()
                return
            }
        }
    }
}
