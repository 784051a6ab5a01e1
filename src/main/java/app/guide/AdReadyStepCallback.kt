/*
 * Handles each tick of OSDispatchActivity's progress: it sets the bar width, polls whether the ad
 * is available and decides whether to finish now or later. Readiness is logged at most once, using
 * the minProgressTimeReported flag shared with AdCallbackAction.
 */
package app.guide

import android.os.SystemClock
import ad.display.AdDisplay
import app.util.cancelSafely
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import kotlin.jvm.internal.Ref

class AdReadyStepCallback(
    private val activity: OSDispatchActivity,
    private val isAdReady: Ref.BooleanRef,
    private val startTimeMillis: Long,
    private val minProgressTimeMillis: Long,
    private val minProgressTimeReported: Ref.BooleanRef,
    private val step: Int
) : (Int) -> Unit {
    override fun invoke(stepValue: Int) {
        activity.setProgressWidth(stepValue)
        isAdReady.element = AdDisplay.isAdAvailable(activity, activity.splashNotifyKey)
        val elapsed = SystemClock.uptimeMillis() - startTimeMillis
        // elapsed comes from uptimeMillis, so startTimeMillis must use the same clock; the flag
        // keeps later ticks and both finish paths from logging a second time.
        if (elapsed > minProgressTimeMillis && !minProgressTimeReported.element) {
            minProgressTimeReported.element = true
            OSDispatchActivity.logAdReady(isAdReady.element)
        }
        if (isAdReady.element) {
            // Keep the progress running until the minimum display time has passed
            if (elapsed < minProgressTimeMillis) {
                // Example: minimum 3000 ms, ad ready at 1200 ms, so the bar animates to step over
                // the remaining 1800 ms, with GuideStepCallback setting the width and
                // AdCallbackAction kind 0 finishing.
                activity.animateProgress(
                    step,
                    minProgressTimeMillis - elapsed,
                    GuideStepCallback(activity, 1),
                    AdCallbackAction(minProgressTimeReported, activity, isAdReady)
                )
                return
            }
            if (!minProgressTimeReported.element) {
                minProgressTimeReported.element = true
                OSDispatchActivity.logAdReady(isAdReady.element)
            }
            activity.animator?.cancelSafely()
            activity.animator = null
            activity.setProgressWidth(step)
            activity.registerNotificationListener()
        }
    }
}
