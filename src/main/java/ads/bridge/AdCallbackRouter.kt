/*
 * Routes callbacks from several sources through one object whose four untyped slots change meaning
 * with the role it plays. As a Provider it unwraps four providers into an AdComponents. As an
 * analytics logger it forwards a bundle and blocks on a latch that onEvent releases. As a Max
 * interstitial listener and an Anythink rewarded listener, primary holds an AtomicReference to the
 * current adapter, and callbackSink holds the load listener. Load callbacks build an adapter and
 * store it before notifying the listener. Show and click callbacks read it and return early when
 * it is empty. Rewarded close and play failure clear it.
 */
package ads.bridge

import ads.adapter.MaxInterstitialAdapter
import ads.adapter.RewardedAdLoader
import ads.adapter.AdLogMessage
import ads.adapter.buildAdInfo
import ads.adapter.toNetworkInfo
import app.ads.anythink.AnythinkRewardedAdapter
import app.ads.anythink.toAdPaidInfo
import app.ads.interstitial.AdxInterstitialLoader
import app.ads2.AdEventListener2
import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.RewardItem
import app.ads2.SessionAdParameter
import app.ads2.logEvent
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import components.AdComponents
import app.attribution.AdConfigStore
import components.BannerAdFactory
import metrics.AdMetrics
import holders.AdStateHolder
import holders.EventBusHolder
import javax.inject.Provider
import analytics.EventLogger
import analytics.EventReceiver
import connector.AnalyticsForwarder
import logging.Logger
import config.AppConfig

/**
 * Every callback casts the slots to the type it needs, so an instance only works for the callbacks
 * its slots were built for; a slot of another type throws ClassCastException.
 */
class AdCallbackRouter(
    var primary: Any?,
    var auxiliary: Any?,
    var adHolder: Any?,
    var callbackSink: Any?
) : MaxAdListener, ATRewardVideoListener, EventLogger, EventReceiver, Provider<Any?> {

    constructor() : this(AdStateHolder(), SparseArray<Any>(), EventBusHolder(), AdStateHolder())

    /**
     * Leaves every slot null so that getInstance can fill them after construction.
     */
    constructor(unused: Int) : this(null, null, null, null)

    /**
     * Each slot must be a Provider; they are read in slot order and passed by position, and a new
     * AdComponents is built on every call.
     */
    override fun get(): Any? {
        val executor = (primary as Provider<*>).get() as Executor
        val configStore = (auxiliary as Provider<*>).get() as AdConfigStore
        val adFactory = (adHolder as Provider<*>).get() as BannerAdFactory
        val metrics = (callbackSink as Provider<*>).get() as AdMetrics
        return AdComponents(executor, configStore, adFactory, metrics)
    }

    /**
     * Locking on adHolder lets only one event wait at a time. The latch is placed in callbackSink
     * before forwarding, so a callback that arrives during forwardEvent is still counted.
     */
    override fun logAppExceptionEvent(bundle: Bundle?) {
        val lock = adHolder as Any
        synchronized(lock) {
            Logger.instance.log("Logging event _ae to Firebase Analytics with params $bundle")
            callbackSink = CountDownLatch(1)
            (primary as AnalyticsForwarder).forwardEvent(bundle)
            Logger.instance.log("Awaiting app exception callback from Analytics...")
            try {
                @Suppress("CAST_NEVER_SUCCEEDS")
                val countDownLatch = callbackSink as CountDownLatch
                val timeout = 500L
                // The wait is 500 of whatever TimeUnit auxiliary holds, for example half a second
                // with MILLISECONDS.
                val unit = auxiliary as TimeUnit
                if (countDownLatch.await(timeout, unit)) {
                    Logger.instance.log("App exception callback received from Analytics listener.")
                } else {
                    Logger.instance.logFailure("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                // An interrupt ends the wait early; it is only logged, and the latch is still
                // cleared below.
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            // Clearing the latch makes onEvent ignore later _ae events until the next wait.
            callbackSink = null
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        // Without an adapter stored by onAdLoaded, the click is dropped untracked and nobody is
        // notified.
        val adapter = (primary as AtomicReference<*>).get() as MaxInterstitialAdapter? ?: return
        val info = ad.toNetworkInfo()
        logEvent("SampleMaxInterstitialAd", AdLogMessage(ad, info, 4))
        // Missing network info falls back to -1 and an empty placement, the same defaults the
        // other callbacks use.
        val networkId = info?.adSourceId ?: -1
        val placement = info?.adSourcePlacementId ?: ""
        adapter.trackAdClick(networkId, placement)
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adapter = (primary as AtomicReference<*>).get() as MaxInterstitialAdapter? ?: return
        val info = ad.toNetworkInfo()
        val code = error.code
        // A null error message throws NullPointerException before anything is tracked.
        val msg = error.message!!
        adapter.trackAdShowFailed(code, info?.adSourceId ?: -1, msg, info?.adSourcePlacementId ?: "")
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, msg)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val adapter = (primary as AtomicReference<*>).get() as MaxInterstitialAdapter? ?: return
        val info = ad.toNetworkInfo()
        logEvent("SampleMaxInterstitialAd", AdLogMessage(ad, info, 2))
        adapter.trackAdShow(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdShown()
    }

    /**
     * Hiding hands the MaxAd back to the adapter, and the stored reference is kept, unlike the
     * rewarded close path.
     */
    override fun onAdHidden(ad: MaxAd) {
        ((primary as AtomicReference<*>).get() as MaxInterstitialAdapter?)?.handleAdLoaded(ad)
    }

    /**
     * The failure goes to the loader with its request scene and then to the listener; primary is
     * left unchanged.
     */
    override fun onAdLoadFailed(unitId: String, error: MaxError) {
        val code = error.code
        val msg = error.message!!
        val loader = auxiliary as AdxInterstitialLoader
        loader.reportFailure(code, msg, (loader.holder as SessionAdParameter).scene)
        @Suppress("CAST_NEVER_SUCCEEDS")
        val callback = callbackSink as AdLoadListener2
        callback.onAdFailedToLoad(code, msg)
    }

    override fun onAdLoaded(ad: MaxAd) {
        val info = ad.toNetworkInfo()
        val networkId = info?.adSourceId ?: -1
        val placement = info?.adSourcePlacementId ?: ""
        val loader = auxiliary as AdxInterstitialLoader
        val adxAd = ad.buildAdInfo(loader.holder as SessionAdParameter)
        loader.reportSuccess(networkId, placement, adxAd.eCPM, (loader.holder as SessionAdParameter).scene)
        // The adapter wraps the MaxInterstitialAd held in adHolder, and it is stored before
        // onAdLoaded so that show callbacks triggered by the listener find it.
        val adapter = MaxInterstitialAdapter(networkId, adHolder as MaxInterstitialAd, ad, loader.holder as SessionAdParameter)
        (primary as AtomicReference<Any?>).set(adapter)
        @Suppress("CAST_NEVER_SUCCEEDS")
        val callback = callbackSink as AdLoadListener2
        callback.onAdLoaded(adapter)
    }

    override fun onEvent(event: String?, extras: Bundle?) {
        // A latch exists only while logAppExceptionEvent is waiting; at any other time, and for
        // any event name but _ae, this does nothing.
        val latch = callbackSink as CountDownLatch? ?: return
        if ("_ae" == event) latch.countDown()
    }

    override fun onReward(adInfo: ATAdInfo) {
        val adapter = (primary as AtomicReference<*>).get() as AnythinkRewardedAdapter? ?: return
        val extras = adInfo.extInfoMap
        // With extras reward_amount "10" and reward_name "coins" this gives RewardItem(10,
        // "coins"). A non-numeric amount such as "abc" becomes 1, and a missing name key becomes
        // the string "null".
        val reward = if (extras != null) {
            val type = extras["reward_name"].toString()
            val amount = extras["reward_amount"].toString().toIntOrNull()
            RewardItem(amount ?: 1, type)
        } else {
            RewardItem.UNKNOWN
        }
        adapter.callbackRef.get()?.onResult(reward)
    }

    override fun onRewardedVideoAdClosed(adInfo: ATAdInfo) {
        // The adapter handles the close first; clearing the reference afterwards makes later play
        // callbacks return early.
        val ref = primary as AtomicReference<Any?>
        (ref.get() as AnythinkRewardedAdapter?)?.handleAdClosed(adInfo)
        ref.set(null)
    }

    override fun onRewardedVideoAdFailed(error: AdError) {
        // The error code arrives as text: "2001" gives 2001, and a non-numeric code gives -1016.
        val code = error.getCode().toIntOrNull() ?: -1016
        val msg = error.getDesc()!!
        val loader = adHolder as RewardedAdLoader
        loader.reportFailure(code, msg, (loader.holder as BaseAdRequest).scene)
        (callbackSink as AdLoadListener2).onAdFailedToLoad(code, msg)
    }

    override fun onRewardedVideoAdLoaded() {
        val ad = auxiliary as ATRewardVideoAd
        // Without top ad info the network id is -1, the placement is empty and the reported price
        // is null.
        val topAd = ad.checkAdStatus().atTopAdInfo
        val networkId = topAd?.networkFirmId ?: -1
        val placement = topAd?.networkPlacementId ?: ""
        val loader = adHolder as RewardedAdLoader
        val adxAd = topAd?.let { it.toAdPaidInfo(loader.holder as BaseAdRequest) }

        loader.reportSuccess(
            code                = networkId,
            adSourcePlacementId = placement,
            price               = adxAd?.eCPM,
            version             = (loader.holder as BaseAdRequest).scene
        )

        @Suppress("UNCHECKED_CAST")
        val holder = loader.holder as BaseAdRequest
        // The adapter is published in primary before the listener hears of the load.
        val adapter = AnythinkRewardedAdapter(networkId, ad, holder)
        (primary as AtomicReference<Any?>).set(adapter)
        @Suppress("CAST_NEVER_SUCCEEDS")
        (callbackSink as AdLoadListener2).onAdLoaded(adapter)
    }

    // Nothing to do when playback ends.
    override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo) { }

    override fun onRewardedVideoAdPlayFailed(error: AdError, adInfo: ATAdInfo) {
        val ref = primary as AtomicReference<Any?>
        // The reference is cleared on every path, so a failed play leaves no adapter to reuse.
        val adapter = ref.get() as AnythinkRewardedAdapter? ?: run { ref.set(null); return }
        val code = error.getCode().toIntOrNull() ?: -1016
        val msg = error.getDesc()!!
        adapter.trackAdShowFailed(code, adInfo.networkFirmId, msg, adInfo.networkPlacementId)
        adapter.adListener.get()?.onAdFailedToShow(code, msg)
        ref.set(null)
    }

    override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
        val adapter = (primary as AtomicReference<*>).get() as AnythinkRewardedAdapter? ?: return
        // Tracking uses the network info passed with this callback, not the info captured at load.
        adapter.trackAdShow(adInfo.networkFirmId, adInfo.networkPlacementId)
        adapter.adListener.get()?.onAdShown()
    }

    override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo) {
        val adapter = (primary as AtomicReference<*>).get() as AnythinkRewardedAdapter? ?: return
        adapter.trackAdClick(adInfo.networkFirmId, adInfo.networkPlacementId)
        adapter.adListener.get()?.onAdClicked()
    }

    companion object {
        var instance: AdCallbackRouter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, config: AppConfig): AdCallbackRouter {
            // Synchronized, so concurrent first calls create only one router; later calls return
            // it and ignore their arguments, and slots are built from the application context.
            return instance ?: AdCallbackRouter(0).also { router ->
                val app = context.applicationContext
                router.primary = AdStoreProvider(app, config)
                router.auxiliary = AdConfigProvider(app, config)
                router.adHolder = AttributionState(app, config)
                router.callbackSink = AttributionProvider(app, config)
                instance = router
            }
        }
    }

}
