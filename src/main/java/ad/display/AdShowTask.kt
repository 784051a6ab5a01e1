/*
 * Main-thread completion step for an ad show, posted by AdCallbackBridge. Index 0 handles a
 * failure to show, and any other index handles a shown ad.
 */
package ad.display

import callback.BaseTask
import app.ads2.Cancellable
import androidx.activity.ComponentActivity
import animation.LoadingDialog
import app.util.ActivityUtils
import kotlin.jvm.internal.Ref
import app.network.dismissSafely

class AdShowTask(val cancelable: Ref.ObjectRef<Cancellable?>, val startTime: Long, val showNow: Boolean, val activity: ComponentActivity, val listener: BaseTask, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            // Both branches clear the shared cancellable and record the load end from startTime
            // before touching the UI or the listener. They differ only in calling onFailure or
            // onShown.
            0 -> {
                cancelable.element = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                // The loading dialog is dismissed only when showNow is false and the activity is
                // still valid. This happens before the listener runs.
                if (!showNow && ActivityUtils.isActivityValid(activity)) {
                    val animationReference = LoadingDialog.current
                    dismissSafely(animationReference.get())
                }
                listener.onFailure()
            }
            else -> {
                // Reached with index 1 from onAdShown; any non-zero index behaves the same way.
                cancelable.element = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                if (!showNow && ActivityUtils.isActivityValid(activity)) {
                    val animationReference = LoadingDialog.current
                    dismissSafely(animationReference.get())
                }
                listener.onShown()
            }
        }
    }
}
