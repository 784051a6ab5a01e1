/*
 * Finishes a load attempt by clearing the shared cancellable and recording the load end. It then
 * calls onFailure for index 0 or 2 and onShown otherwise, for example index 3 from an impression.
 */
package ad.display

import app.ads2.Cancellable
import callback.BaseTask
import kotlin.jvm.internal.Ref

class CancelCallbackTask(val cancelable: Ref.ObjectRef<Cancellable?>, val startTime: Long, val listener: BaseTask, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0, 2 -> { cancelable.element = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                listener.onFailure() }
            else -> { cancelable.element = null
                AdDisplay.loadTracker.recordLoadEnd(startTime)
                listener.onShown() }
        }
    }
}
