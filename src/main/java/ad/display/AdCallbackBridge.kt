/*
 * Relays show-phase ad events to the main handler. Failure and shown events first cancel the
 * pending timeout runnable, then post an AdShowTask that clears the shared cancellable and
 * notifies the listener. Click and close events call ignoreTag with an action code and then post a
 * ListenerCallTask.
 */
package ad.display

import callback.BaseTask
import app.ads2.Cancellable
import androidx.activity.ComponentActivity
import app.ads2.BannerEventListener
import app.ads2.MessageSupplier
import app.network.cache
import app.network.ignoreTag
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdCallbackBridge(timeoutTask: AdDismissTask, val adUnit: String, val cancelable: Ref.ObjectRef<Cancellable?>, val startTime: Long, val showNow: Boolean, val activity: ComponentActivity, val listener: BaseTask) : BannerEventListener {
    /**
     * Kept as a Runnable so the same instance that was posted as the timeout can be removed with
     * removeCallbacks.
     */
    val timeoutTask: Runnable = timeoutTask

    override fun onAdFailedToShow(tag: Int, message: String) {
        ignoreTag(MessageSupplier(name = adUnit, action = 12), LazyValueSupplier(index = 0))
        // If the timeout has not yet run, removing it here keeps AdDismissTask from also calling
        // onFailure for this show.
        AdDisplay.mainHandler.removeCallbacks(timeoutTask)
        AdDisplay.mainHandler.post(AdShowTask(cancelable, startTime, showNow, activity, listener, index = 0))
    }
    override fun onAdShown() {
        val cacheMap = cache
        AdDisplay.mainHandler.removeCallbacks(timeoutTask)
        AdDisplay.mainHandler.post(AdShowTask(cancelable, startTime, showNow, activity, listener, index = 1))
        CoroutineScope(Dispatchers.Main).launch { newUserFlowCoroutine() }
    }
    override fun onAdClicked() {
        ignoreTag(MessageSupplier(name = adUnit, action = 13), LazyValueSupplier(index = 0))
        AdDisplay.mainHandler.post(ListenerCallTask(listener, index = 5))
    }
    override fun onAdClosed() {
        ignoreTag(MessageSupplier(name = adUnit, action = 14), LazyValueSupplier(index = 0))
        AdDisplay.mainHandler.post(ListenerCallTask(listener, index = 6))
    }
}
