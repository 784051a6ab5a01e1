/*
 * Reads one launch extra from the activity's intent, picked by index: the prayer count defaulting
 * to 0, or the played-pray or played-quiz flag defaulting to false when absent.
 */
package app.pray.ui

import com.garbetro.lannbible.module.pray.PrayResultTaskActivity

class PrayResultExtrasReader(
    val activity: PrayResultTaskActivity,
    val index: Int,
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> {
            activity.intent?.getIntExtra("KEY_PRAY_COUNT", 0) ?: 0
        }

        1 -> {
            activity.intent?.getBooleanExtra("KEY_PLAYED_PRAY", false)
                ?: false
        }

        else -> {
            activity.intent?.getBooleanExtra("KEY_PLAYED_QUIZ", false)
                ?: false
        }
    }
}
