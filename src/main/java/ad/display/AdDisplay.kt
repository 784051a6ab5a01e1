/*
 * Preloads and shows interstitial, native and reward ads by handing scene contexts to
 * SceneAdManager and its cache helpers. Preload calls check two config placements per ad type for
 * a matching scene name and warm that placement's cache entry; otherwise they fall back to a plain
 * request. Each show call records a start time and creates a Ref holder for the Cancellable that
 * the request returns. It passes that holder to its callbacks and lifecycle observer, and
 * interstitial and reward also register it with the shared LoadTracker. Native display runs a
 * chain of gate checks, then picks the best cached candidate from five pools before any live
 * request.
 */
package ad.display

import callback.BaseTask
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import animation.LoadingDialog
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.ads2.AdCacheManager
import app.ads2.AdCacheStore
import app.ads2.AdCacheTask
import app.ads2.AdEventForwarder
import app.ads2.AdHandler
import app.ads2.AdPvGapDetectionEvent
import app.ads2.AdStorageKey
import app.ads2.LifecycleCancelableAdLoader
import app.ads2.findPlacement
import app.ads2.getOrCreateCacheEntry
import app.ads2.getPlatform
import app.ads2.isGlobalAdSwitchOn
import app.ads2.isNotificationSplashScene
import app.ads2.isWithinImpressionLimit
import app.ads2.toAdRequestParams
import app.ads2.compareWith
import app.ads2.ActivityContext
import app.ads2.ActivityScene
import app.ads2.ActivitySceneHolder
import app.ads2.AppSceneContext
import app.ads2.Cancellable
import app.ads2.CeilAdPool
import app.ads2.CtrDateGuard
import app.ads2.Failure
import app.ads2.SoldavanConfigLoader
import app.ads2.FloorLoadStrategy
import app.ads2.HasCacheParameter
import app.ads2.LoadCallback
import app.ads2.NativeTemplateHolder
import app.ads2.NetworkMonitor
import app.ads2.PrioritizedAdItem
import app.ads2.SceneAdManager
import app.ads2.SceneConfig
import app.ads2.SceneContext
import app.ads2.SceneContext3
import app.ads2.SharedCeilAdPool
import app.ads2.SharedFloorAdPool
import app.ads2.SplashAdPreloader
import app.ads2.Strategy
import app.ads2.Success
import app.ads4.SdkInfo
import app.base.AnalyticsTracker
import app.network.dismissSafely
import com.garbetro.lannbible.ad.AdManagerInterstitialObserver
import com.garbetro.lannbible.ad.AdManagerNativeObserver
import com.garbetro.lannbible.ad.AdManagerRewardObserver
import app.util.ActivityUtils
import soldavan.multiplatform.NativeTemplateView
import callbacks.LiveRequestCallback
import net.jalvovia.PerfCallback
import tracking.LoadTracker
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

abstract class AdDisplay {
    companion object {
        /**
         * Main-looper handler that showRewardVideoAd uses to schedule its timeout task.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        // Ad loading timeout in milliseconds; 15 seconds unless the remote value can be read.
        @JvmField
        val adLoadingTimeoutMs: Long = run {
            val timeValue: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance().getValue("ad_loading_time_sec")
            var seconds = 15L
            // Source 0 is the static source, meaning no fetched or default value exists, so 15
            // stays. A value that asLong cannot parse throws, the exception is swallowed, and 15
            // also stays.
            if (timeValue.source != 0) {
                try {
                    seconds = timeValue.asLong()
                } catch (e: Exception) {
                }
            }
            // For example, a remote value of 20 gives 20000 ms, and a remote 0 gives 0, so the
            // reward timeout task runs on the next main-loop pass.
            seconds * 1000L
        }

        /**
         * Shared by the interstitial and reward show paths, each of which registers its start time
         * together with the handle showAd returned.
         */
        @JvmField
        val loadTracker = LoadTracker(null)

        @JvmStatic
        fun isAdAvailable(activity: Activity, adUnit: String): Boolean {
            // Delegates the cache check for this ad unit to SceneAdManager.
            return SceneAdManager.hasCacheAd(HasCacheParameter(activity, adUnit))
        }

        @JvmStatic
        fun preloadInterstitialAd(context: Context, adUnit: String) {
            val sceneContext = SceneContext(context, adUnit)
            val sceneName = sceneContext.sceneName
            // Notification splash scenes go to the splash preloader and skip both placement
            // lookups.
            if (isNotificationSplashScene(sceneName)) {
                SplashAdPreloader.preload2(sceneContext)
                return
            }
            
            // The pair passed to findPlacement is also the key passed to getOrCreateCacheEntry, so
            // the warmed entry belongs to the matched placement. (1, 5) is checked before (1, 2),
            // and a match on either returns early.
            findPlacement(1, 5)?.let { (version, configItem) ->
                if (configItem.sceneName == sceneName) {
                    AdCacheManager.lock
                    getOrCreateCacheEntry(1, 5)
                        .loadAdForNewUser(sceneContext, configItem, version)
                    return
                }
            }
            
            findPlacement(1, 2)?.let { (version, configItem) ->
                if (configItem.sceneName == sceneName) {
                    AdCacheManager.lock
                    getOrCreateCacheEntry(1, 2)
                        .loadAdForNewUser(sceneContext, configItem, version)
                    return
                }
            }
            
            // Reached only when neither placement exists or neither names this scene; the null
            // argument means no load callback.
            SceneAdManager.requestAd(sceneContext, null)
        }

        @JvmStatic
        fun preloadNativeAd(context: Context, adUnit: String) {
            // Native preload has no placement lookup and always makes the generic request with an
            // AppSceneContext.
            SceneAdManager.requestAd(AppSceneContext(context, adUnit), null)
        }

        @JvmStatic
        fun preloadRewardAd(context: Context, adUnit: String) {
            // A dead activity ends the preload silently; a non-activity context skips this check
            // entirely.
            if (context is Activity && !ActivityUtils.isActivityAlive(context)) return
            
            val sceneContext = SceneContext3(context, adUnit)
            // Same pattern as the interstitial preload, with keys (2, 5) then (2, 2) and a
            // SceneContext3.
            findPlacement(2, 5)?.let { (version, configItem) ->
                val sceneName = sceneContext.sceneName
                if (configItem.sceneName == sceneName) {
                    AdCacheManager.lock
                    getOrCreateCacheEntry(2, 5)
                        .loadAdForNewUser(sceneContext, configItem, version)
                    return
                }
            }
            
            findPlacement(2, 2)?.let { (version, configItem) ->
                val sceneName = sceneContext.sceneName
                if (configItem.sceneName == sceneName) {
                    AdCacheManager.lock
                    getOrCreateCacheEntry(2, 2)
                        .loadAdForNewUser(sceneContext, configItem, version)
                    return
                }
            }
            
            SceneAdManager.requestAd(sceneContext, null)
        }

        @JvmStatic
        fun showInterstitialAd(
            activity: ComponentActivity,
            adUnit: String,
            callback: BaseTask,
            lifecycle: Lifecycle?
        ) {
            // A dead activity is only reported here; the show request still goes ahead.
            if (!ActivityUtils.isActivityAlive(activity)) {
                AnalyticsTracker.report(null, "showInterstitialAd_activity_not_alive")
            }
            val startTime = SystemClock.elapsedRealtime()
            // Shared with the callbacks, which read the handle once the show request has started.
            val cancellable = Ref.ObjectRef<Cancellable?>()
            // PerfCallback holds the same Ref, so it can read the Cancellable assigned just below.
            val dismissTask = PerfCallback(adUnit, cancellable, startTime, callback)
            
            // The splash interstitial unit uses an ActivityContext and type 4 for both the gap
            // event and the handler. Every other unit uses type 1 for showAd with handler type 3.
            cancellable.element = if (adUnit == "KBL_splash_Inter") {
                val sceneContext = ActivityContext(activity, adUnit)
                AdPvGapDetectionEvent(adUnit, 4).send()
                SceneAdManager.showAd(sceneContext, 4, null, AdHandler(4, dismissTask, sceneContext))
            } else {
                val sceneContext = ActivitySceneHolder(activity, adUnit)
                AdPvGapDetectionEvent(adUnit, 1).send()
                SceneAdManager.showAd(sceneContext, 1, null, AdHandler(3, dismissTask, sceneContext))
            }
            
            // The observer is added after the Ref is assigned; a null lifecycle skips
            // registration.
            lifecycle?.addObserver(AdManagerInterstitialObserver(cancellable, startTime, adUnit))
            // Tracking happens only when showAd returned a non-null handle.
            cancellable.element?.let { loadTracker.track(startTime, it) }
        }

        @JvmStatic
        fun showNativeAd(
            activity: ComponentActivity,
            sceneName: String,
            view: NativeTemplateView?,
            callback: BaseTask,
            lifecycle: Lifecycle?
        ) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                AnalyticsTracker.report(null, "showNativeAd_activity_not_alive")
            }
            val startTime = SystemClock.elapsedRealtime()
            // Shared with the callbacks, which read the handle once the show request has started.
            val cancellable = Ref.ObjectRef<Cancellable?>()
            val holder = NativeTemplateHolder(activity, sceneName, view)
            // The listener gets the Ref, which is filled only at the end of this method, after all
            // the checks below.
            val loadListener = AdLoadListener(sceneName, cancellable, startTime, callback)
            AdPvGapDetectionEvent(sceneName, 3).send()
            
            // Every failure below goes through this forwarder, which pairs the listener with the
            // holder.
            val eventForwarder = AdEventForwarder(loadListener, holder)
            // Both pools are asked to load their next ad before this show polls them, whatever the
            // checks below decide.
            CeilAdPool.INSTANCE.loadNext()
            SharedFloorAdPool.INSTANCE.loadNext()
            
            // Stays noResult unless a live request starts, so every early failure stores this
            // value in the Ref.
            var forwarder: Cancellable = SceneAdManager.noResult
            if (isGlobalAdSwitchOn()) {
                if (isWithinImpressionLimit()) {
                    // The labelled block lets each failed check jump to the tail of the method, so
                    // the Ref assignment and observer registration still happen.
                    run checks@{
                        val isCtrEnabled = getPlatform().storage
                            .getConfigValue("soldavan_ctr_enabled") == "1"
                        // CTR gating applies only when the config value is exactly "1", and
                        // CtrDateGuard runs before the cached flag is read.
                        if (isCtrEnabled) {
                            CtrDateGuard.resetCtrIfNewDay()
                            val isCtrLimitFlag = getPlatform().cache
                                .getBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit)
                            if (isCtrLimitFlag) {
                                eventForwarder.onAdFailedToLoad2(-1040, "ERROR_CODE_CTR_LIMIT:sceneName:$sceneName")
                                return@checks
                            }
                        }
                        
                        if (!NetworkMonitor.isConnected()) {
                            // An empty setting counts as allowed.
                            val noNetwork = getPlatform().storage
                                .getConfigValue("soldavan_allow_show_ad_no_network")
                                .ifEmpty { "1" }
                            // For example, an empty value becomes "1" and showing offline is
                            // allowed, while "0" fails with code -1008.
                            if (noNetwork != "1") {
                                eventForwarder.onAdFailedToLoad2(-1008, "Network unavailable:sceneName:$sceneName")
                                return@checks
                            }
                        }
                        
                        when (val result = SceneAdManager.findScene(sceneName)) {
                            is Failure -> {
                                eventForwarder.onAdFailedToLoad2(result.code, result.message)
                            }
                            is Success -> {
                                // The Success value must be a Pair whose second element is a Pair
                                // of a SceneConfig and a nullable Strategy. Any other shape throws
                                // ClassCastException here.
                                val scenePair = (result.value as Pair<*, *>).second as Pair<*, *>
                                val sceneConfig = scenePair.first as SceneConfig
                                val strategy = scenePair.second as Strategy?
                                if (strategy == null) {
                                    eventForwarder.onAdFailedToLoad2(
                                        -1010,
                                        "There is no advertising strategy that matches the scene: sceneName:${sceneConfig.name}"
                                    )
                                } else {
                                    // Each pool is polled for type 3 and any hit is wrapped with
                                    // its own source code, 7 through 11. Polling happens even when
                                    // client bidding is off, which is why the unused items are
                                    // marked done in that branch.
                                    val prioritizedAdItems: List<PrioritizedAdItem?>
                                    val sharedAd = CeilAdPool.INSTANCE.pollAdByType(3)
                                    var sharedNativeTask: AdCacheTask? = null
                                    if (sharedAd != null) {
                                        sharedNativeTask = AdCacheTask(sharedAd, 7)
                                    }
                                    
                                    val privateAd = FloorLoadStrategy.INSTANCE.pollAdByType(3)
                                    var privateNativeTask: AdCacheTask? = null
                                    if (privateAd != null) {
                                        privateNativeTask = AdCacheTask(privateAd, 8)
                                    }
                                    
                                    val ecpmAd = AdCacheStore.pollCachedAd(strategy.id)
                                    var ecpmNativeTask: AdCacheTask? = null
                                    if (ecpmAd != null) {
                                        ecpmNativeTask = AdCacheTask(ecpmAd, 11)
                                    }
                                    
                                    val floorAd = SharedFloorAdPool.INSTANCE.pollAdByType(3)
                                    var floorNativeTask: AdCacheTask? = null
                                    if (floorAd != null) {
                                        floorNativeTask = AdCacheTask(floorAd, 9)
                                    }
                                    
                                    val strategyAd = SharedCeilAdPool.INSTANCE.pollAdByType(3)
                                    var strategyNativeTask: AdCacheTask? = null
                                    if (strategyAd != null) {
                                        strategyNativeTask = AdCacheTask(strategyAd, 10)
                                    }
                                    
                                    // With client bidding, all five sources compete. Without it,
                                    // only the ad cached for this strategy id can be shown, and
                                    // the other four are marked done.
                                    if (sceneConfig.enableClientBidding) {
                                        prioritizedAdItems = listOf(
                                            privateNativeTask,
                                            sharedNativeTask,
                                            strategyNativeTask,
                                            floorNativeTask,
                                            ecpmNativeTask
                                        )
                                    } else {
                                        privateNativeTask?.markDone()
                                        sharedNativeTask?.markDone()
                                        strategyNativeTask?.markDone()
                                        floorNativeTask?.markDone()
                                        
                                        prioritizedAdItems = if (ecpmNativeTask != null) {
                                            listOf(ecpmNativeTask)
                                        } else {
                                            emptyList()
                                        }
                                    }
                                    
                                    // Nulls are dropped, then compareWith is called with its
                                    // arguments swapped, so the item it ranks highest comes first.
                                    // For example, with three candidates the first is shown and
                                    // the other two are marked done.
                                    val sortedItems = prioritizedAdItems.filterNotNull().sortedWith { a, b -> compareWith(b, a) }
                                    val firstItem = sortedItems.firstOrNull()
                                    
                                    if (firstItem != null) {
                                        // The copy is made so that remove drops only the chosen
                                        // item and the remaining candidates are released.
                                        val copiedList = sortedItems.toMutableList()
                                        copiedList.remove(firstItem)
                                        for (item in copiedList) {
                                            item.markDone()
                                        }
                                        SceneAdManager.showNativeAd(firstItem.state, sceneName, holder, sceneConfig, eventForwarder)
                                    } else {
                                        // With no candidate and live requests disallowed, the
                                        // caller gets -1024, and a background request is still
                                        // made when allowNoCachePreload is set.
                                        if (!sceneConfig.allowNoCacheRequest) {
                                            eventForwarder.onAdFailedToLoad2(
                                                -1024,
                                                "No ads are cached and no live requests are allowed: sceneName:${sceneConfig.name}"
                                            )
                                            if (sceneConfig.allowNoCachePreload) {
                                                SceneAdManager.requestAd(
                                                    holder.toAdRequestParams(),
                                                    null
                                                )
                                            }
                                        } else {
                                            // Live request: the loader wraps the holder and a
                                            // LiveRequestCallback that reports through the
                                            // forwarder, and it becomes the handle stored in the
                                            // Ref instead of noResult.
                                            val canceller = LifecycleCancelableAdLoader(
                                                holder,
                                                LiveRequestCallback(
                                                    eventForwarder,
                                                    sceneConfig,
                                                    strategy,
                                                    sceneName,
                                                    holder
                                                )
                                            )
                                            SceneAdManager.requestAd(
                                                holder.toAdRequestParams(),
                                                LoadCallback(canceller)
                                            )
                                            forwarder = canceller
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Impression limit reached; no pool is polled and no request is made.
                    eventForwarder.onAdFailedToLoad2(
                        -1026,
                        "ERROR_CODE_AD_MAX_IMPRESSION_COUNT_LIMIT:sceneName:$sceneName"
                    )
                }
            } else {
                // The config may be null, in which case the message reports the switch as null.
                val globalConfig = SoldavanConfigLoader.getConfig()
                eventForwarder.onAdFailedToLoad2(
                    -1002,
                    "ERROR_CODE_GLOBAL_AD_SWITCH_OFF:sceneName:$sceneName, switch=${globalConfig?.switchValue}"
                )
            }
            
            // Assigned after every branch, including each failure path.
            cancellable.element = forwarder
            // Unlike the other show paths, native display does not register with loadTracker.
            lifecycle?.addObserver(AdManagerNativeObserver(cancellable, startTime, sceneName))
        }

        @JvmStatic
        fun showRewardVideoAd(
            activity: ComponentActivity,
            adUnit: String,
            callback: BaseTask,
            lifecycle: Lifecycle?
        ) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                AnalyticsTracker.report(null, "showRewardVideoAd_activity_not_alive")
            }
            val startTime = SystemClock.elapsedRealtime()
            // Shared with the callbacks, which read the handle once the show request has started.
            val cancellable = Ref.ObjectRef<Cancellable?>()
            // Readiness decides whether a loading dialog appears, and it is also passed to the
            // timeout task, the bridge and the observer.
            val isReady = SceneAdManager.hasCacheAd(HasCacheParameter(activity, adUnit))
            
            val rewardListener = AdDismissTask(isReady, activity, startTime, callback, cancellable, adUnit)
            if (!isReady) {
                // A dialog still referenced and showing is dismissed first, so only one loading
                // dialog is up; the new one is held through a WeakReference.
                LoadingDialog.current.get()?.let { existingDialog ->
                    if (existingDialog.isShowing) {
                        dismissSafely(existingDialog)
                    }
                }
                
                val loadingDialog = LoadingDialog(activity, 2132017917)
                loadingDialog.layoutRes = 2131952081
                LoadingDialog.current = WeakReference(loadingDialog)
                loadingDialog.layoutRes = 2131952081
                
                // A failure to show the dialog is swallowed, so the ad request still goes ahead.
                runCatching { loadingDialog.show() }
            }
            
            val sceneContext = ActivityScene(activity, adUnit)
            val adCallback = RewardListener(adUnit, callback)
            val internalCallback = AdCallbackBridge(rewardListener, adUnit, cancellable, startTime, isReady, activity, callback)
            AdPvGapDetectionEvent(adUnit, 2).send()
            
            // The proxy combines the internal bridge, the scene context and the reward listener
            // with type 9, and showAd receives it as the event handler.
            val eventProxy = SdkInfo(internalCallback, sceneContext, adCallback, 9)
            cancellable.element = SceneAdManager.showAd(sceneContext, 2, adCallback, eventProxy)
            // The timeout task runs on the main thread after adLoadingTimeoutMs, for example 15000
            // ms with the default, whether or not the ad was ready.
            mainHandler.postDelayed(rewardListener, adLoadingTimeoutMs)
            
            // The observer receives the same readiness flag and Ref as the timeout task.
            lifecycle?.addObserver(AdManagerRewardObserver(isReady, activity, cancellable, startTime, adUnit))
            // As with interstitials, tracking happens only when showAd returned a non-null handle.
            cancellable.element?.let { loadTracker.track(startTime, it) }
        }
    }
}
