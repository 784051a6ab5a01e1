/*
 * Timeout runnable for an ad show. When run, it may dismiss the loading dialog, then records the
 * load end time, reports failure to the listener, and cancels and clears the shared cancellable.
 */
package ad.display

import callback.BaseTask
import androidx.activity.ComponentActivity
import animation.LoadingDialog
import app.ads2.Cancellable
import app.network.cache
import app.util.ActivityUtils
import kotlin.jvm.internal.Ref
import app.network.dismissSafely

class AdDismissTask(val showNow: Boolean, val activity: ComponentActivity, val startTime: Long, val listener: BaseTask, val cancelable: Ref.ObjectRef<Cancellable?>, val adUnit: String) : Runnable {
    override fun run() {
        val cacheMap = cache
        // The loading dialog is dismissed only when showNow is set and the activity is still valid.
        if (showNow && ActivityUtils.isActivityValid(activity)) {
            val animationReference = LoadingDialog.current
            dismissSafely(animationReference.get())
        }
        AdDisplay.loadTracker.recordLoadEnd(startTime)
        listener.onFailure()
        (cancelable.element as Cancellable?)?.cancel()
        cancelable.element = null
    }
}
