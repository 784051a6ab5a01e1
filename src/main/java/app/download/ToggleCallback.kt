/*
 * Listener that ReadingCallback attaches to AudioOptionsDialog. Both arguments are ignored, and
 * kind alone decides whether the sleep timer display or the speed label is refreshed from current
 * state.
 */
package app.download

import com.garbetro.lannbible.player.BibleReadingActivity

class ToggleCallback(
    private val activity: BibleReadingActivity,
    private val kind: Int
) : (AudioOptionMode, Boolean) -> Any? {
    override fun invoke(p0: AudioOptionMode, p1: Boolean): Any? {
        when (kind) {
            0 -> {
                activity.updateSleepTimer()
                return Unit
            }

            else -> {
                // Every nonzero kind lands here. Speed is formatted to one decimal in the default
                // locale, so 1.5 shows "1.5x", or "1,5x" under a comma locale.
                activity.viewBinding.tvPlaySpeed.text =
                    String.format("%.1fx", activity.viewModel.controller.speed)
                return Unit
            }
        }
    }
}
