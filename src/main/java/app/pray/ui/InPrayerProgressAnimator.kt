/*
 * Polls for a cached ad under adUnitKey every 100 ms while the activity is alive and still
 * waiting. Once an ad is there, it fills the progress bar and stops the bar's animator.
 */
package app.pray.ui

import ad.display.AdDisplay
import app.util.ActivityUtils
import com.garbetro.lannbible.module.pray.InPrayerActivity
import kotlinx.coroutines.delay

// Safe progress animation - auto-stops when activity dies
suspend fun animateInPrayerProgress(activity: InPrayerActivity, adUnitKey: String) {
    while (activity.animationPending && ActivityUtils.isAlive(activity)) {
        delay(100) // Non-blocking delay - suspends properly

        val adCached = AdDisplay.isAdAvailable(
            activity,
            adUnitKey
        )

        // Clearing animationPending ends the loop at its next check. For example, an ad ready on
        // the third poll completes the bar after about 300 ms.
        if (adCached) {
            // Progress done
            activity.animationPending = false
            activity.viewBinding.progressBar.progress = 1.0f
            activity.viewBinding.progressBar.invalidate()
            activity.viewBinding.progressBar.progressAnimator?.cancel()
        }
    }
}
