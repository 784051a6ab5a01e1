/*
 * Runs one of three callback bodies chosen by kind, reading its three untyped fields through casts
 * whose expected types differ per kind, so pairing a kind with the wrong arguments throws
 * ClassCastException only when invoked. Kind 0 ends OSDispatchActivity's progress: it logs ad
 * readiness once through a shared flag, drops the animator and registers the notification
 * listener. Kind 1 reports a load failure with code -1019 to the loader and then to the listener.
 * Any other kind caches the request task and passes true to a Boolean callback.
 */
package app.guide

import android.os.SystemClock
import app.adloader.AdLoader2
import app.ads2.AdLoadListener2
import app.ads2.AdRequestTask
import app.ads2.BaseAdRequest
import app.ads2.CacheAd
import app.ads2.CacheAdManager
import app.ads2.SessionAdParameter
import app.util.cancelSafely
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import kotlin.jvm.internal.Ref

class AdCallbackAction(private val state: Any?, private val extra: Any?, private val target: Any?, private val kind: Int) : () -> Any {

    /**
     * Builds kind 0; it stores isAdReady in extra and the activity in target, the slots invoke
     * reads them back from.
     */
    constructor(
        minProgressTimeReported: Ref.BooleanRef,
        activity: OSDispatchActivity,
        isAdReady: Ref.BooleanRef
    ) : this(minProgressTimeReported, isAdReady, activity, 0)

    override fun invoke(): Any = when (kind) {
        0 -> {
            val minProgressTimeReported = state as Ref.BooleanRef
            val activity = target as OSDispatchActivity
            val isAdReady = extra as Ref.BooleanRef
            if (!minProgressTimeReported.element) {
                minProgressTimeReported.element = true
                OSDispatchActivity.logAdReady(isAdReady.element)
            }
            activity.animator?.cancelSafely()
            activity.animator = null
            activity.registerNotificationListener()
            Unit
        }

        1 -> {
            val loader = state as AdLoader2
            val unitConfig = (loader.holder as BaseAdRequest).scene
            val message = extra as String
            loader.reportFailure(-1019, message, unitConfig)
            (target as AdLoadListener2).onAdFailedToLoad(-1019, message)
            Unit
        }

        else -> {
            val params = extra as SessionAdParameter
            val key = params.adUnitId
            val now = SystemClock.elapsedRealtime()
            CacheAdManager.cacheAd(CacheAd(state as AdRequestTask, key, now, 1))
            @Suppress("UNCHECKED_CAST")
            val invokeBlock = target as (Boolean) -> Unit
            invokeBlock.invoke(java.lang.Boolean.TRUE)
            Unit
        }
    }
}
