package ad.display

import callback.BaseTask
import androidx.activity.o_2
import animation.AnimationHolder
import app.util.ActivityUtils
import kotlin.jvm.internal.A_2
import floatwindow.FloatWindowHelper

/**
 * Index 0 reports failure and any other index reports shown. Both clear the reference and end
 * tracking first.
 */
class AdShowTask(val cancelable: A_2, val startTime: Long, val showNow: Boolean, val activity: o_2, val listener: BaseTask, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                cancelable.n = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                // The float window is restored only when showNow is false and the activity is
                // still valid. This happens before the listener runs.
                if (!showNow && ActivityUtils.isActivityValid(activity)) {
                    val animationReference = AnimationHolder.reference
                    FloatWindowHelper.showIfNeeded()
                }
                listener.onFailure()
            }
            else -> {
                cancelable.n = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                if (!showNow && ActivityUtils.isActivityValid(activity)) {
                    val animationReference = AnimationHolder.reference
                    FloatWindowHelper.showIfNeeded()
                }
                listener.onShown()
            }
        }
    }
}
