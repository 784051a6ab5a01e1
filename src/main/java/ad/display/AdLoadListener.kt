/*
 * Receives load-phase ad events. Impression and load failure post a CancelCallbackTask, which
 * clears the shared cancellable, records the load end and reports onShown or onFailure. Click and
 * close call ignoreTag with an action code and then post a ListenerCallTask.
 */
package ad.display

import app.ads2.Cancellable
import callback.BaseTask
import app.ads2.AdEventListener
import app.ads2.MessageSupplier
import app.network.cache
import app.network.ignoreTag
import kotlin.jvm.internal.Ref

class AdLoadListener(val adUnit: String, val cancelable: Ref.ObjectRef<Cancellable?>, val startTime: Long, val listener: BaseTask) : AdEventListener {
    override fun onAdImpression() {
        ignoreTag(MessageSupplier(name = adUnit, action = 10), LazyValueSupplier(index = 0))
        // Index 3 falls to CancelCallbackTask's else branch, so an impression is reported as
        // shown.
        AdDisplay.mainHandler.post(CancelCallbackTask(cancelable, startTime, listener, index = 3))
    }
    override fun onAdFailedToLoad2(tag: Int, message: String) {
        val cacheMap = cache
        // Index 2 selects the failure branch; the tag and message are not passed on.
        AdDisplay.mainHandler.post(CancelCallbackTask(cancelable, startTime, listener, index = 2))
    }
    override fun onAdClicked() {
        ignoreTag(MessageSupplier(name = adUnit, action = 9), LazyValueSupplier(index = 0))
        AdDisplay.mainHandler.post(ListenerCallTask(listener, index = 2))
    }
    override fun onAdClosed() {
        ignoreTag(MessageSupplier(name = adUnit, action = 11), LazyValueSupplier(index = 0))
        AdDisplay.mainHandler.post(ListenerCallTask(listener, index = 3))
    }
}
