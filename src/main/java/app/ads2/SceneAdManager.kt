/*
 * Decides whether a scene's ad is loaded and shown, using the remote config to find the scene and
 * its strategy. requestAd runs a chain of gates and then hands the strategy's ad units to
 * loadAdUnit, which reuses a cached ad for the unit or creates a loader for the unit's type and
 * network. showAd runs a longer chain of gates, including the two SceneAdManager filter instances.
 * It then takes candidate ads from several pools, ranks them, releases the losers with markDone
 * and passes the winner to showCachedAd, or starts a live load that shows once loaded. hasCacheAd
 * answers the same question without taking anything, and findScene is the lookup all of these
 * share. The instance side is a filter chosen by variant, plus a config listener that mirrors one
 * config key into the cache.
 */
package app.ads2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock

import androidx.activity.ComponentActivity

import com.adjust.sdk.Adjust

import soldavan.multiplatform.NativeMixInterstitialAdActivity
import soldavan.multiplatform.NativeMixOpenAdActivity
import soldavan.multiplatform.NativeMixRewardedAdActivity


import app.adloader.AdLoader2

import kotlin.concurrent.withLock

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.plus

// ---------------------------------------------------------------------------------------------
class SceneAdManager(@JvmField val variant: Int) :

    ConfigListener,

    AdFilter,

    AdCallback {

    /**
     * Returns true when the show must stop, after reporting the reason through
     * callback.onAdFailedToShow; false lets showAd go on to the next check. Variant 5 rejects with
     * -1014 when the showing activity is finishing or destroyed. Every other variant, including
     * the default instance's 0, rejects with -1009 when AppLifecycleTracker reports the app in the
     * background.
     */
    override fun accept(params: Any, callback: BannerEventListener): Boolean {

        when (variant) {

            5 -> {

                // The four lambdas read the same field from each show parameter type that
                // dispatchShowParam accepts. The untyped result is then cast, so a value that is
                // not a String throws ClassCastException here.
                val sceneName = dispatchShowParam(

                    params,

                    { it.sceneName },

                    { it.sceneName },

                    { it.sceneName },

                    { it.sceneName }

                ) as String

                // The activity is read only in this branch, so the foreground variant never needs
                // one.
                val activity = dispatchShowParam(

                    params,

                    { it.activity },

                    { it.activity },

                    { it.activity },

                    { it.activity }

                ) as ComponentActivity

                val rejected: Boolean

                // Either flag alone is enough to reject, so an activity that is still finishing is
                // refused just like one already destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {

                    rejected = false

                } else {

                    val reason =

                        "Activity$activity" +

                                " has been destroyed or is about to be destroyed:sceneName:" +

                                sceneName

                    callback.onAdFailedToShow(-1014, reason)

                    rejected = true

                }

                return rejected
            }

            else -> {

                val sceneName = dispatchShowParam(

                    params,

                    { it.sceneName },

                    { it.sceneName },

                    { it.sceneName },

                    { it.sceneName }

                ) as String

                val rejected: Boolean

                // The foreground flag is read once; a change right after this check is not seen by
                // this call.
                if (AppLifecycleTracker.inForeground) {

                    rejected = false

                } else {

                    callback.onAdFailedToShow(-1009, "APP_IN_BACKGROUND:sceneName:$sceneName")

                    rejected = true

                }

                return rejected
            }

        }

    }

    /**
     * This class takes no action on either AdCallback result.
     */
    override fun onSuccess() {
    }

    override fun onFailure(errorMessage: String) {
    }

    /**
     * Starts a fresh attribution lookup and returns at once with the value the cache holds at this
     * moment, not the one the new lookup will produce.
     */
    fun getAttributionNetwork(): String? {
        val onAttribution = app.coroutine.ActionFunction(11)
        Adjust.getAttribution(AttributionListener(onAttribution, 0))
        // The listener updates the store asynchronously; this returns the last stored value.
        val network = getPlatform().cache.getString(AdStorageKey.SoldavanAdjustAttributionNetworkSync)
        // A null network is reported as an empty string, while the caller still receives the null.
        AttributionNetworkAnalyzer("getAttributionNetworkSync", network ?: "", 1).send()
        return network
    }

    companion object {

        /**
         * Variant 0 takes the foreground-check branch of accept.
         */
        @JvmField
        val defaultInstance = SceneAdManager(0)

        /**
         * showAd returns this on every path that has finished its work, whether it showed, failed
         * or was filtered; only the live-load path returns a different Cancellable.
         */
        @JvmField
        val noResult = NoopCancellable()

        /** The banner's load task before any ad is created: destroying it does nothing. */
        @JvmField
        val emptyDestroyable = Destroyable { }

        @JvmField
        val sharedAction = app.coroutine.ActionFunction(24)

        /**
         * Gives the same result as getSharedPrefs; both resolve to the one cached instance.
         */
        @JvmStatic
        fun getPrefs(context: Context): SharedPreferences = getSharedPrefs(context)

        @JvmStatic
        fun getSharedPrefs(context: Context): SharedPreferences {

            // The second null check inside the lock keeps two threads from both assigning. The
            // preferences file is "soldavan", opened in MODE_PRIVATE.
            if (AdHandler.sharedPrefs == null) {

                synchronized(AdHandler::class.java) {

                    if (AdHandler.sharedPrefs == null) {

                        // Only the first caller's context opens the file; later calls return that
                        // instance whatever context they pass.
                        AdHandler.sharedPrefs = context.getSharedPreferences(

                            "soldavan",

                            Context.MODE_PRIVATE

                        )

                    }

                }

            }

            // Non-null here because each path above either found the value or assigned it.
            return AdHandler.sharedPrefs!!

        }

        /**
         * Reports whether a show for this scene could be served from cache right now, without
         * taking any ad out of a pool. Regular scenes look up their scene and strategy, while the
         * notification splash scene checks its preloader, the shared pools and its fallback
         * strategy. Lookup failures become false rather than an error.
         */
        @JvmStatic
        fun hasCacheAd(parameter: HasCacheParameter): Boolean {

            val sceneName = parameter.sceneName

            val activity = parameter.activity

            // The scene takes the notification splash path when isNotificationSplashScene says so
            // or when its name matches the configured showAdSceneName. Only if both tests fail
            // does the regular path run, and that path always returns.
            if (!isNotificationSplashScene(sceneName)) {

                val notificationSplash = SoldavanConfigLoader.getConfig()?.notificationSplashAd

                if (notificationSplash == null || sceneName != notificationSplash.showAdSceneName) {

                    val scene = findScene(sceneName)

                    // A Failure from findScene (no config, no scenes, unknown or switched-off
                    // scene) falls through to return false.
                    if (scene is Success) {

                        @Suppress("UNCHECKED_CAST")
                        val found = scene.value as Pair<Version, Pair<SceneConfig, Strategy?>>

                        val (sceneConfig, strategy) = found.second

                        // Ad type 5 is not supported by this call: with remoteEnabled the call
                        // throws, otherwise it answers false.
                        if (sceneConfig.adType == 5) {

                            val error =

                                "`SoldavanMobileAds.hasCacheAd` API is not supported for banner scene: " +

                                        "sceneName=${sceneConfig.name}"

                            if (getPlatform().remoteEnabled) {

                                throw IllegalStateException(error)

                            }

                            return false

                        }

                        // Without a matching strategy the answer is false at once; the shared
                        // pools are not consulted.
                        if (strategy == null) {

                            return false

                        }

                        // The strategy's own cache is checked first; the per-type checks below run
                        // only when it holds nothing.
                        if (AdCacheStore.hasCachedAd(strategy.id)) {

                            return true

                        }

                        // Each ad type checks its own set of shared sources, each with its own
                        // PredicateFunction filter. A type not listed, or a listed type whose
                        // sources are all empty, falls through to return false.
                        when (sceneConfig.adType) {

                            // Type 1 checks the (1,5) and (1,2) cache entries first. It then
                            // counts matching ads in AdStore for this activity, in
                            // FloorLoadStrategy and in CeilAdPool, and last checks the per-scene
                            // CacheAdManager.
                            1 -> {

                                if (getOrCreateCacheEntry(1, 5).checkCache().data == true

                                    || getOrCreateCacheEntry(1, 2).checkCache().data == true

                                ) {

                                    return true

                                }

                                if (AdStore.countAds(PlatformAdmobSharingAdPollParameter(activity), false) { PredicateFunction(4)(it) == true } > 0

                                    || FloorLoadStrategy.INSTANCE.count { PredicateFunction(5)(it) == true } > 0

                                    || CeilAdPool.INSTANCE.count { PredicateFunction(6)(it) == true } > 0

                                    || CacheAdManager.hasCachedAd(sceneName)

                                ) {

                                    return true

                                }

                            }

                            // Type 2 checks all four getOrCreateCacheEntry pairs, a superset of
                            // the two that type 1 checks, and then the same four counted sources
                            // as type 1 with different filters.
                            2 -> {

                                if (getOrCreateCacheEntry(1, 5).checkCache().data == true

                                    || getOrCreateCacheEntry(2, 5).checkCache().data == true

                                    || getOrCreateCacheEntry(1, 2).checkCache().data == true

                                    || getOrCreateCacheEntry(2, 2).checkCache().data == true

                                ) {

                                    return true

                                }

                                if (AdStore.countAds(PlatformAdmobSharingAdPollParameter(activity), false) { PredicateFunction(15)(it) == true } > 0

                                    || FloorLoadStrategy.INSTANCE.count { PredicateFunction(1)(it) == true } > 0

                                    || CeilAdPool.INSTANCE.count { PredicateFunction(2)(it) == true } > 0

                                    || CacheAdManager.hasCachedAd(sceneName)

                                ) {

                                    return true

                                }

                            }

                            // Types 3 and 4 skip the getOrCreateCacheEntry entries; type 3 also
                            // skips CacheAdManager, while type 4 includes it.
                            3 -> {

                                if (CeilAdPool.INSTANCE.count { PredicateFunction(11)(it) == true } > 0

                                    || FloorLoadStrategy.INSTANCE.count { PredicateFunction(12)(it) == true } > 0

                                ) {

                                    return true

                                }

                                if (AdStore.countAds(PlatformAdmobSharingAdPollParameter(activity), false) { PredicateFunction(13)(it) == true } > 0) {

                                    return true

                                }

                            }

                            4 -> {

                                if (CeilAdPool.INSTANCE.count { PredicateFunction(8)(it) == true } > 0

                                    || FloorLoadStrategy.INSTANCE.count { PredicateFunction(9)(it) == true } > 0

                                ) {

                                    return true

                                }

                                if (AdStore.countAds(PlatformAdmobSharingAdPollParameter(activity), false) { PredicateFunction(10)(it) == true } > 0

                                    || CacheAdManager.hasCachedAd(sceneName)

                                ) {

                                    return true

                                }

                            }

                        }

                    }

                    return false

                }

            }

            // Notification splash scene

            if (SplashAdPreloader.checkCachedAd().data == true) {

                return true

            }

            // On the notification splash path the sources are tried in this order: splash
            // preloader, the (1,5) and (1,2) entries, the filtered pools, the fallback strategy's
            // cache, then the per-scene cache. The first hit answers true.
            if (getOrCreateCacheEntry(1, 5).checkCache().data == true

                || getOrCreateCacheEntry(1, 2).checkCache().data == true

            ) {

                return true

            }

            if (AdStore.countAds(PlatformAdmobSharingAdPollParameter(activity), false) { PredicateFunction(7)(it) == true } > 0

                || FloorLoadStrategy.INSTANCE.count { PredicateFunction(14)(it) == true } > 0

                || CeilAdPool.INSTANCE.count { PredicateFunction(3)(it) == true } > 0

            ) {

                return true

            }

            // fallbackStrategyId is optional; without it this source is skipped.
            val strategyId = SoldavanConfigLoader.getConfig()?.notificationSplashAd?.fallbackStrategyId

            if (strategyId != null && AdCacheStore.hasCachedAd(strategyId)) {

                return true

            }

            return CacheAdManager.hasCachedAd(sceneName)

        }

        /**
         * Loads the ad unit at index size - remaining and reports the outcome to callback. With 3
         * units, remaining 3 gives offset 0, count 1 and position 0, and remaining 2 gives offset
         * 1, count 2 and position 1. A cache hit reports success at once; while count is below
         * size it recurses with remaining - 1 and a null callback, so the next unit loads without
         * telling the caller again. Otherwise a loader is created and AdUnitLoadListener receives
         * count, size and remaining.
         */
        @JvmStatic
        fun loadAdUnit(

            requestId: String,

            params: Any,

            sceneConfig: SceneConfig,

            strategy: Strategy,

            settings: Version,

            remaining: Int,

            callback: AdLoadListener?

        ) {

            val adUnits = strategy.adUnits

            // putIfAbsent keeps the first order recorded for a strategy id; a later call with a
            // changed ad unit list does not replace it.
            AdCacheStore.ordersLock.withLock {

                AdCacheStore.adUnitOrders.putIfAbsent(strategy.id, strategy.adUnits)

            }

            val size = adUnits.size

            val offset = size - remaining

            val count = offset + 1

            // remaining counts down from size, so offset and position run 0, 1, … size - 1 as the
            // chain advances.
            val position = offset % size

            val adUnit = adUnits[position]

            val adType = adUnit.adType

            val adUnitId = adUnit.id

            // An empty id ends the chain here with -1020, and no later unit is tried by this call.
            if (adUnitId.isEmpty()) {

                val errorCode = -1020

                val errorMessage = "Ad unit ID is empty:" +

                        "sceneName=${sceneConfig.name}, " +

                        "index=$position, " + "adUnits=${adUnits.joinToString(",")}"

                callback?.onAdFailedToLoad(errorCode, errorMessage)

                return

            }

            // 检查缓存广告

            val cacheAds = AdCacheStore.cacheLock.withLock {

                // Cached ads are looked up by ad unit id.
                AdCacheStore.cacheAds[adUnitId]

            }

            // Expired entries met during the scan are removed from the stored list, so the scan
            // also prunes it. The first live entry that gets past the match check is used.
            if (!cacheAds.isNullOrEmpty()) {

                val iterator = cacheAds.iterator()

                while (iterator.hasNext()) {

                    val cacheAd = iterator.next()

                    if (cacheAd.number != count && cacheAd.adUnitId != adUnitId) {

                        continue

                    }

                    if (AdCacheStore.isExpired(cacheAd)) {

                        iterator.remove()

                        continue

                    }

                    // The caller hears success as soon as a live cached ad is found, before any
                    // background filling starts.
                    callback?.onAdLoaded()

                    // Keep filling the remaining ad units in the background

                    if (count < size) {

                        loadAdUnit(

                            requestId,

                            params,

                            sceneConfig,

                            strategy,

                            settings,

                            remaining - 1,

                            null

                        )

                    }

                    return

                }

            }

            // networkId selects the factory inside each create call. Each type builds its own
            // load-info object, holding the unit id, start time, network, request id, scene name
            // and config version.
            val networkId = adUnit.network

            when (adType) {

                1 -> { // Interstitial

                    // elapsedRealtime is monotonic, so the recorded start time is not affected by
                    // wall-clock changes.
                    val loadStart = SystemClock.elapsedRealtime()

                    val loadInfo = SessionAdParameter(

                        adUnit.id,

                        loadStart,

                        adUnit.network,

                        requestId,

                        sceneConfig.name,

                        settings

                    )

                    // A Failure from creation goes straight to the callback, and nothing is loaded
                    // for this unit.
                    when (val ad = createRewardedInterstitialAd(networkId, loadInfo)) {

                        is Failure -> {

                            callback?.onAdFailedToLoad(

                                ad.code,

                                ad.message

                            )

                        }

                        is Success -> {

                            // The final argument differs per branch: 1 here, then 2 and 3 in the
                            // next two branches and 0 in the type 4 branch.
                            val loadListener = AdUnitLoadListener(

                                callback,

                                adUnitId,

                                count,

                                size,

                                requestId,

                                params,

                                sceneConfig,

                                strategy,

                                settings,

                                remaining,

                                1

                            )

                            // The Success value is cast to AdLoader2; any other value type throws
                            // ClassCastException.
                            val loader = ad.value as AdLoader2

                            // Each loader expects its own parameter type. The caller's params pass
                            // through unchanged when they already match and are wrapped in an
                            // adapter otherwise. Only SceneContext, SceneContext3, AppSceneContext
                            // and SceneContext2 are accepted; anything else throws.
                            val mappedParams = when (params) {

                                is SceneContext -> params

                                is SceneContext3 -> RewardedToInterstitialAdLoadParameterMapper(params)

                                is AppSceneContext -> NativeToInterstitialAdapter(params)

                                is SceneContext2 -> OpenToInterstitialAdapter(params)

                                else -> throw IllegalStateException(

                                    "Unsupported load parameter type: $params"

                                )

                            }

                            loader.load(

                                mappedParams,

                                loadListener

                            )

                        }

                    }

                }

                2 -> { // Rewarded

                    val loadStart = SystemClock.elapsedRealtime()

                    val loadInfo = SessionAdEvent(

                        adUnit.id,

                        loadStart,

                        adUnit.network,

                        requestId,

                        sceneConfig.name,

                        settings

                    )

                    when (val ad = createRewardedAd(networkId, loadInfo)) {

                        is Failure -> {

                            callback?.onAdFailedToLoad(

                                ad.code,

                                ad.message

                            )

                        }

                        is Success -> {

                            val loadListener = AdUnitLoadListener(

                                callback,

                                adUnitId,

                                count,

                                size,

                                requestId,

                                params,

                                sceneConfig,

                                strategy,

                                settings,

                                remaining,

                                2

                            )

                            val loader = ad.value as AdLoader2

                            // Same mapping as the branch above, but here SceneContext3 is the type
                            // that passes through unchanged.
                            val mappedParams = when (params) {

                                is SceneContext -> ToRewardedAdLoadParameter(params)

                                is SceneContext3 -> params

                                is AppSceneContext -> NativeToRewardedLoadMapper.REWARDED_MAPPER(params)

                                is SceneContext2 -> OpenToRewardedLoadMapper.REWARDED_MAPPER(params)

                                else -> throw IllegalStateException(

                                    "Unsupported load parameter type: $params"

                                )

                            }

                            loader.load(

                                mappedParams,

                                loadListener

                            )

                        }

                    }

                }

                3 -> { // Native

                    val loadStart = SystemClock.elapsedRealtime()

                    val loadInfo = SceneAdEvent(

                        adUnit.id,

                        loadStart,

                        adUnit.network,

                        requestId,

                        sceneConfig.name,

                        settings

                    )

                    when (val ad = createNativeAd(networkId, loadInfo)) {

                        is Failure -> {

                            callback?.onAdFailedToLoad(

                                ad.code,

                                ad.message

                            )

                        }

                        is Success -> {

                            val loadListener = AdUnitLoadListener(

                                callback,

                                adUnitId,

                                count,

                                size,

                                requestId,

                                params,

                                sceneConfig,

                                strategy,

                                settings,

                                remaining,

                                3

                            )

                            val loader = ad.value as AdLoader2

                            // AppSceneContext passes through unchanged for this type; the other
                            // three are wrapped.
                            val mappedParams = when (params) {

                                is SceneContext -> InterstitialNativeMapper(params)

                                is SceneContext3 -> RewardedNativeMapper(params)

                                is AppSceneContext -> params

                                is SceneContext2 -> NativeAdLoadParameterMapper.instance(params)

                                else -> throw IllegalStateException(

                                    "Unsupported load parameter type: $params"

                                )

                            }

                            loader.load(

                                mappedParams,

                                loadListener

                            )

                        }

                    }

                }

                4 -> { // Open Ad

                    val loadStart = SystemClock.elapsedRealtime()

                    val loadInfo = SplashAdParameter(

                        adUnit.id,

                        loadStart,

                        adUnit.network,

                        requestId,

                        sceneConfig.name,

                        settings

                    )

                    // Creation for type 4 is wrapped twice. The inner runCatching turns any
                    // exception from network selection, from a factory, or from the cast to
                    // Success into Failure -1006, and the outer one maps anything escaping that
                    // block to -1025. For example, networkId 66 throws
                    // UnsupportedOperationException and yields -1006 with "Unsupported ad network:
                    // 66"; a factory that returns a Failure also ends as -1006 through the failed
                    // cast.
                    val created: AdResult = runCatching {

                        val result: AdResult = runCatching {

                            // The three factories differ only in their second argument; all three
                            // are built, but only the one matching networkId is invoked.
                            val createForNetwork26 = ItemProviderFactory(loadInfo, 0)

                            val createForNetwork2 = ItemProviderFactory(loadInfo, 1)

                            val createForNetwork5 = ItemProviderFactory(loadInfo, 2)

                            when (networkId) {

                                2 -> createForNetwork2.invoke()

                                5 -> createForNetwork5.invoke()

                                26 -> createForNetwork26.invoke()

                                66 -> throw UnsupportedOperationException(

                                    "adx is not supported for open ads yet"

                                )

                                else -> error(

                                    "Unknown networkId: " +

                                            "$networkId."

                                )

                            } as Success

                        }.getOrElse {

                            Failure(-1006, "Unsupported ad network: $networkId")

                        }

                        result

                    }.getOrElse {

                        Failure(-1025, "Failed to create ad network: $networkId, exception: $it")

                    }

                    when (created) {

                        is Failure -> {

                            callback?.onAdFailedToLoad(

                                created.code,

                                created.message

                            )

                        }

                        is Success -> {

                            val loadListener = AdUnitLoadListener(

                                callback,

                                adUnitId,

                                count,

                                size,

                                requestId,

                                params,

                                sceneConfig,

                                strategy,

                                settings,

                                remaining,

                                0

                            )

                            val loader = created.value as AdLoader2

                            // SceneContext2 passes through unchanged for this type; the other
                            // three are wrapped.
                            val mappedParams = when (params) {

                                is SceneContext -> OpenAdLoadParameterMapper.instance(params)

                                is SceneContext3 -> RewardedToOpenAdLoadParameterMapper(params)

                                is AppSceneContext -> NativeToOpenAdLoadParameterMapper(params)

                                is SceneContext2 -> params

                                else -> throw IllegalStateException(

                                    "Unsupported load parameter type: $params"

                                )

                            }

                            loader.load(

                                mappedParams,

                                loadListener

                            )

                        }

                    }

                }

                else -> {

                    // Types outside 1 to 4 fail with -1007, and no load is attempted.
                    val errorCode = -1007

                    val errorMessage = "Unsupported ad type:" +

                            " $adType," +

                            " sceneName=${sceneConfig.name}"

                    callback?.onAdFailedToLoad(errorCode, errorMessage)

                }

            }

        }

        /**
         * Starts a load for the scene named by params. The gates are checked in order: global ad
         * switch (-1002), network (-1008), impression limit (-1026), scene lookup (findScene's
         * codes), a matching strategy (-1010) and a non-empty ad unit list (-1005). The first
         * failing gate reports and ends the call. Every request gets a new session id, shared by
         * all units loaded for it.
         */
        @JvmStatic
        fun requestAd(params: Any, callback: AdLoadListener?) {

            val requestId = SessionIdGenerator.newSessionId()

            val sceneName = dispatchLoadParam(

                params,

                { it.sceneName },

                { it.sceneName },

                { it.sceneName },

                { it.sceneName }

            ) as String

            // The wrapper lets everything below use a non-null listener while the caller's
            // callback stays optional; with a null callback the outcome is dropped.
            val safeCallback = object : AdLoadListener {
                override fun onAdLoaded() {
                    callback?.onAdLoaded()
                }

                override fun onAdFailedToLoad(code: Int, message: String) {
                    callback?.onAdFailedToLoad(code, message)
                }
            }

            if (!isGlobalAdSwitchOn()) {

                val errorCode = -1002

                val errorMessage = "ERROR_CODE_GLOBAL_AD_SWITCH_OFF:" +

                        "sceneName:" +

                        sceneName +

                        ", switch=" +

                        SoldavanConfigLoader.getConfig()?.switchValue

                // The switch value is appended for diagnosis and prints as null when no config is
                // loaded.
                safeCallback.onAdFailedToLoad(errorCode, errorMessage)

            } else if (!NetworkMonitor.isConnected()) {

                val errorCode = -1008

                val errorMessage = "NETWORK_UNAVAILABLE:" +

                        "sceneName:" +

                        sceneName

                safeCallback.onAdFailedToLoad(errorCode, errorMessage)

            } else if (!isWithinImpressionLimit()) {

                safeCallback.onAdFailedToLoad(

                    -1026,

                    "ERROR_CODE_AD_MAX_IMPRESSION_COUNT_LIMIT:" +

                            "sceneName:" +

                            sceneName

                )

            } else {

                // findScene failures pass their own codes and messages through unchanged.
                when (val scene = findScene(sceneName)) {

                    is Failure -> {

                        safeCallback.onAdFailedToLoad(scene.code, scene.message)

                    }

                    is Success -> {

                        @Suppress("UNCHECKED_CAST")
                        val found = scene.value as Pair<Version, Pair<SceneConfig, Strategy?>>

                        // settings is the config version, forwarded to loadAdUnit and into every
                        // load-info object it builds.
                        val (settings, pair) = found

                        val (sceneConfig, strategy) = pair

                        if (strategy == null) {

                            val errorCode = -1010

                            val errorMessage = "There is no advertising strategy" +

                                    " that matches the scene:" +

                                    " sceneName:" +

                                    (sceneConfig.name)

                            safeCallback.onAdFailedToLoad(errorCode, errorMessage)

                        } else {

                            val adUnits = strategy.adUnits

                            // An empty list has to be rejected here, because loadAdUnit takes the
                            // offset modulo the list size and a size of zero would throw.
                            if (adUnits.isEmpty()) {

                                val errorCode = -1005

                                val errorMessage = "The ad unit configuration" +

                                        " in the scene is empty:" +

                                        " sceneName:" +

                                        (sceneConfig.name)

                                safeCallback.onAdFailedToLoad(errorCode, errorMessage)

                            } else {

                                loadAdUnit(

                                    requestId,

                                    params,

                                    sceneConfig,

                                    strategy,

                                    settings,

                                    adUnits.size,

                                    safeCallback

                                )

                            }

                        }

                    }

                }

            }

        }

        /**
         * Shows an ad of adType for the scene in params. Gates run first in a fixed order, each
         * reporting through callback.onAdFailedToShow and returning noResult. Candidate ads are
         * then taken from every pool, ranked, and the best one is shown. When none exists the
         * scene may allow a live load, and only then is a cancellable pending show returned
         * instead of noResult.
         */
        @JvmStatic
        fun showAd(

            params: Any,

            adType: Int,

            rewardHandler: ResultCallback?,

            callback: BannerEventListener

        ): Cancellable {

            val sceneName = dispatchShowParam(

                params,

                { it.sceneName },

                { it.sceneName },

                { it.sceneName },

                { it.sceneName }

            ) as String

            // loadParameter is what requestAd receives if this show ends in a preload or a live
            // load; it is also handed to showCachedAd.
            val loadParameter = dispatchShowParam(

                params,

                { it.loadParameter },

                { it.loadParameter },

                { it.loadParameter },

                { it.loadParameter }

            )

            // Both pools are refreshed before any gate, so the refresh happens even when the show
            // is then rejected.
            CeilAdPool.INSTANCE.refresh()

            SharedFloorAdPool.INSTANCE.refresh()

            if (!isGlobalAdSwitchOn()) {

                val reason =

                    "ERROR_CODE_GLOBAL_AD_SWITCH_OFF:" +

                            "sceneName:" +

                            sceneName +

                            ", switch=" +

                            SoldavanConfigLoader.getConfig()?.switchValue

                callback.onAdFailedToShow(-1002, reason)

                return noResult

            }

            // Record this show attempt and check the per-scene show limit

            val limitResult = runCatching {

                // The block yields (rowId, passed). A missing limit configuration, or one with
                // switchValue -1, yields (null, true) and records nothing. Otherwise every attempt
                // is inserted with pass 1 or 0 and the wall-clock time, so rejected attempts are
                // recorded too, and the new row id is returned.
                val limitSettings = AdLimitShowConfiguration.getConfigForAttribution()

                if (limitSettings == null) {

                    return@runCatching Pair<Long?, Boolean>(null, true)

                }

                if (limitSettings.switchValue == -1) {

                    return@runCatching Pair<Long?, Boolean>(null, true)

                }

                val passed = isSceneEligible(sceneName, limitSettings)

                val queries = getPlatform().database().adLimitShowInfoQueries

                val pass = if (passed) 1L else 0L

                val time = Clock.System.now().toEpochMilliseconds()

                queries.insert(sceneName, pass, time)

                val rowId = queries.lastInsertRowId().executeAsOne()

                Pair<Long?, Boolean>(rowId, passed)

            }

            // A failure while checking does not block the show: with remoteEnabled it throws out
            // of showAd, otherwise it is reported and the default (null, true) lets the show
            // continue.
            val limitFailure = limitResult.exceptionOrNull()

            if (limitFailure != null) {

                val message = "[check] Running check failure: $limitFailure"

                if (getPlatform().remoteEnabled) {

                    throw IllegalStateException(message)

                }

                AttributionNetworkAnalyzer("AdLimitShowManagerErrorAnalyzer", message, 2).send()

            }

            // limitRowId is passed on to showCachedAd or AdLoadCallback; it is null whenever
            // nothing was recorded.
            val (limitRowId, limitPassed) = limitResult.getOrDefault(Pair<Long?, Boolean>(null, true))

            if (!limitPassed) {

                callback.onAdFailedToShow(-1041, "ERROR_CODE_AD_LIMIT_SHOW:sceneName:$sceneName")

                return noResult

            }

            if (!isWithinImpressionLimit()) {

                callback.onAdFailedToShow(-1026, "ERROR_CODE_AD_MAX_IMPRESSION_COUNT_LIMIT:sceneName:$sceneName")

                return noResult

            }

            // The CTR gate applies only when the config value is exactly "1". resetCtrIfNewDay
            // runs before the flag is read, so the read sees any daily reset.
            if (getPlatform().storage.getConfigValue("soldavan_ctr_enabled") == "1") {

                CtrDateGuard.resetCtrIfNewDay()

                if (getPlatform().cache.getBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit)) {

                    callback.onAdFailedToShow(-1040, "ERROR_CODE_CTR_LIMIT:sceneName:$sceneName")

                    return noResult

                }

            }

            // Minimum interval between fullscreen ads

            val limitConfig = FullscreenIntervalConfigLoader.getFullscreenConfig()

            // The interval gate applies only to ad types listed in limitAdTypesWhenAdCanShow; for
            // other types this whole block is skipped.
            if (parseAdTypes(limitConfig?.limitAdTypesWhenAdCanShow).contains(adType)) {

                val runtime = getPlatform()

                val intervalSpec = FullscreenIntervalConfigLoader.getFullscreenConfig()?.intervalInMillisByDay

                // The spec is parsed into a map from day threshold to interval. A spec without a
                // comma is parsed as a single entry, an unparsable single entry gives null, and an
                // empty or missing spec gives null.
                val intervals: Map<Int, Long>? = if (!intervalSpec.isNullOrEmpty()) {

                    if (intervalSpec.contains(",")) {

                        // Each comma-separated entry is trimmed and parsed on its own. Entries
                        // that parseIntLongPair rejects are dropped, and for a repeated day the
                        // later entry wins in toMap.
                        intervalSpec.split(",")

                            .asSequence()

                            .map { it.trim() }

                            .mapNotNull { parseIntLongPair(it) }

                            .toList()

                            .toMap()

                    } else {

                        parseIntLongPair(intervalSpec)?.let { mapOf(it) }

                    }

                } else {

                    null

                }

                // Picks the smallest day key that is at least the number of days since first open.
                // With keys 7 and 30, day 10 gives key 30 and day 3 gives key 7. Day 40 matches no
                // key, so intervalByDays is null and the flat intervalInMillis is used instead.
                val intervalByDays: Long? = if (intervals != null && !intervals.isEmpty()) {

                    val firstOpenTime = com.garbetro.lannbible.BibleApplication.firstOpenTime

                    // A missing first-open time is reported and treated as having no per-day
                    // interval.
                    if (firstOpenTime <= 0L) {

                        AttributionNetworkAnalyzer(

                            "FAIILC_calculateLimitIntervalInMillisByDay",

                            "newUserFirstOpenTime <= 0: $firstOpenTime",

                            2

                        ).send()

                        null

                    } else {

                        val firstOpen = Instant.fromEpochMilliseconds(firstOpenTime)

                        val now = Clock.System.now()

                        // daysUntil counts whole days in the device's current time zone.
                        val days = firstOpen.daysUntil(now, TimeZone.currentSystemDefault())

                        // Smallest configured day threshold not below the days since first open

                        val thresholds = intervals.keys.filter { it >= days }

                        val threshold = thresholds.minOrNull()

                        if (threshold != null) intervals[threshold] else null

                    }

                } else {

                    null

                }

                // With neither a per-day value nor a flat value, -1 turns off the interval check
                // below.
                val interval = intervalByDays

                    ?: FullscreenIntervalConfigLoader.getFullscreenConfig()?.intervalInMillis

                    ?: -1L

                if (interval > 0L) {

                    // The check applies when the default strategy is enabled or when the ladybug
                    // strategy is still inside its new-user window.
                    val globalEnabled = FullscreenIntervalConfigLoader.getFullscreenConfig()?.strategies?.default?.enabled ?: false

                    val ladybug = FullscreenIntervalConfigLoader.getFullscreenConfig()?.strategies?.ladybug

                    // ladybug is active only when it is enabled, limitUntilNewUserInstalledInDays
                    // is positive and a first-open time is known; it then stays active until that
                    // many days after first open. With 3 days, a show on day 2 is limited and one
                    // on day 4 is not. A non-positive day count or missing first-open time is
                    // reported and treated as inactive.
                    val ladybugActive: Boolean = if (ladybug != null && ladybug.enabled) {

                        val days = ladybug.limitUntilNewUserInstalledInDays

                        if (days <= 0) {

                            AttributionNetworkAnalyzer(

                                "FAIILC_isLadybugLimitStrategyEnabled",

                                "limitUntilNewUserInstalledInDays <= 0: $days",

                                2

                            ).send()

                            false

                        } else {

                            val firstOpenTime = com.garbetro.lannbible.BibleApplication.firstOpenTime

                            if (firstOpenTime <= 0L) {

                                AttributionNetworkAnalyzer(

                                    "FAIILC_isLadybugLimitStrategyEnabled",

                                    "newUserFirstOpenTime <= 0: $firstOpenTime",

                                    2

                                ).send()

                                false

                            } else {

                                // Adding DAY units with a time zone adds calendar days, so a
                                // daylight-saving change keeps the same local time of day.
                                val limitEnd = Instant.fromEpochMilliseconds(firstOpenTime)

                                    .plus(days, DateTimeUnit.DAY, TimeZone.currentSystemDefault())

                                Clock.System.now() <= limitEnd

                            }

                        }

                    } else {

                        false

                    }

                    if (globalEnabled || ladybugActive) {

                        // The last close time is compared with elapsedRealtime, so it must come
                        // from that same clock; a negative stored value skips the check.
                        val lastClosed = runtime.cache.getLong(AdStorageKey.LimitedFullscreenAdLastClosedTimeInMillisV2)

                        if (lastClosed >= 0L) {

                            val elapsedRealtime = SystemClock.elapsedRealtime()

                            // A stored time later than the current clock, as happens after a
                            // reboot resets elapsedRealtime, is not treated as recent. Example:
                            // closed at 100000, now 130000, interval 60000; 30000 ms have passed,
                            // within the interval, so the show fails with -1030.
                            if (elapsedRealtime >= lastClosed && elapsedRealtime - lastClosed <= interval) {

                                callback.onAdFailedToShow(

                                    -1030,

                                    "ERROR_CODE_FULLSCREEN_AD_IMPRESSION_INTERVAL_LIMIT:sceneName:$sceneName"

                                )

                                return noResult

                            }

                        }

                    }

                }

            }

            // The activity-state filter (variant 5) runs before the foreground filter (variant 6).
            // A filter that rejects has already reported the failure, so showAd only returns.
            val filters = arrayOf<AdFilter>(SceneAdManager(5), SceneAdManager(6))

            for (filter in filters) {

                if (filter.accept(params, callback)) {

                    return noResult

                }

            }

            if (!NetworkMonitor.isConnected()) {

                val allowNoNetwork = getPlatform().storage.getConfigValue("soldavan_allow_show_ad_no_network")

                // An unset value counts as "1", so only an explicit value other than "1" blocks
                // shows while offline.
                if (allowNoNetwork.ifEmpty { "1" } != "1") {

                    callback.onAdFailedToShow(-1008, "NETWORK_UNAVAILABLE:sceneName:$sceneName")

                    return noResult

                }

            }

            // Collect the cached ads that could serve this show

            val activityRef = dispatchShowParam(
                params,
                { PlatformAdmobSharingAdPollParameter(it.activity) },
                { PlatformAdmobSharingAdPollParameter(it.activity) },
                { PlatformAdmobSharingAdPollParameter(it.activity) },
                { PlatformAdmobSharingAdPollParameter(it.activity) }
            ) as PlatformAdmobSharingAdPollParameter

            // For the requested ad type, each source below is asked for one ad. Types other than
            // 1, 2 and 4 get nothing from these pools. Every ad taken here that is not shown is
            // passed to markDone further down.
            val activityEntry = when (adType) {

                1 -> AdStore.pollAd(activityRef, 1)

                2 -> AdStore.pollAd(activityRef, 1, 2)

                4 -> AdStore.pollAd(activityRef, 1, 4)

                else -> null

            }

            val activityCandidate = activityEntry?.let { AdCacheTask(it, 0) }

            val preloadEntry = when (adType) {

                1 -> CeilAdPool.INSTANCE.pollAdByType(3, 1)

                2 -> CeilAdPool.INSTANCE.pollAdByType(3, 1, 2)

                4 -> CeilAdPool.INSTANCE.pollAdByType(3, 1, 4)

                else -> null

            }

            val preloadCandidate = preloadEntry?.let { AdCacheTask(it, 2) }

            val backupEntry = when (adType) {

                1 -> FloorLoadStrategy.INSTANCE.pollAdByType(3, 1)

                2 -> FloorLoadStrategy.INSTANCE.pollAdByType(3, 1, 2)

                4 -> FloorLoadStrategy.INSTANCE.pollAdByType(3, 1, 4)

                else -> null

            }

            val backupCandidate = backupEntry?.let { AdCacheTask(it, 3) }

            val openPreloadEntry = when (adType) {

                1 -> SharedFloorAdPool.INSTANCE.pollAdByType(3, 1)

                2 -> SharedFloorAdPool.INSTANCE.pollAdByType(3, 1, 2)

                4 -> SharedFloorAdPool.INSTANCE.pollAdByType(3, 1, 4)

                else -> null

            }

            val openPreloadCandidate = openPreloadEntry?.let { AdCacheTask(it, 4) }

            val sharedEntry = when (adType) {

                1 -> SharedCeilAdPool.INSTANCE.pollAdByType(3, 1)

                2 -> SharedCeilAdPool.INSTANCE.pollAdByType(3, 1, 2)

                4 -> SharedCeilAdPool.INSTANCE.pollAdByType(3, 1, 4)

                else -> null

            }

            val sharedCandidate = sharedEntry?.let { AdCacheTask(it, 5) }

            // The per-scene cache is taken for every ad type, unlike the pools above.
            val sceneEntry = CacheAdManager.takeCachedAd(sceneName)

            val sceneCandidate = sceneEntry?.let { AdCacheTask(it, 1) }

            val pool25 = getOrCreateCacheEntry(2, 5)

            val entry25 = pool25.takeCachedAd()

            // Only the first non-empty entry in the order (2,5), (1,5), (2,2), (1,2) is taken;
            // once one yields an ad, the later entries are not touched.
            val pooled: Pair<AdCacheManager, CacheAd>? = if (entry25 != null) {

                Pair(pool25, entry25)

            } else {

                val pool15 = getOrCreateCacheEntry(1, 5)

                val entry15 = pool15.takeCachedAd()

                if (entry15 != null) {

                    Pair(pool15, entry15)

                } else {

                    val pool22 = getOrCreateCacheEntry(2, 2)

                    val entry22 = pool22.takeCachedAd()

                    if (entry22 != null) {

                        Pair(pool22, entry22)

                    } else {

                        val pool12 = getOrCreateCacheEntry(1, 2)

                        val entry12 = pool12.takeCachedAd()

                        if (entry12 != null) {

                            Pair(pool12, entry12)

                        } else {

                            null

                        }

                    }

                }

            }

            val pooledCandidate = pooled?.let { AdCacheTask(it, 12) }

            val config = SoldavanConfigLoader.getConfig()

            if (config != null) {

                val notificationSplash = config.notificationSplashAd

                // The notification splash scene is served here and always returns, so it never
                // reaches findScene.
                if (notificationSplash != null && sceneName == notificationSplash.showAdSceneName) {

                    val splash = SoldavanConfigLoader.getConfig()?.notificationSplashAd

                    // A failed validation stops the show with -1027 and the check's reason text,
                    // which is empty when the check gave none.
                    val check = validateNotificationSplashConfig(splash)

                    val allowed = check.data == true

                    val reason = check.extra.orEmpty()

                    if (!allowed) {

                        callback.onAdFailedToShow(-1027, reason)

                        return noResult

                    }

                    // The preloaded splash ad is taken by reading the holder and then clearing it,
                    // so it is handed out once.
                    val splashEntry = if (SplashAdPreloader.checkCachedAd().data == true) {

                        SplashAdPreloader.cacheHolder.get().also { SplashAdPreloader.cacheHolder.set(null) }

                    } else {

                        null

                    }

                    val splashCandidate = splashEntry?.let { AdCacheTask(it, 6) }

                    // The non-null assertion relies on the config entry matched above still being
                    // present on this second read.
                    val strategyId = splash!!.fallbackStrategyId

                    val strategyEntry = if (strategyId != null) AdCacheStore.pollCachedAd(strategyId) else null

                    val strategyCandidate = if (strategyEntry != null) {

                        ScopedTask(strategyEntry, splash, 0)

                    } else {

                        null

                    }

                    // With client bidding every candidate competes. Without it, all other
                    // candidates, including the fallback strategy's ad, are released at once and
                    // only the preloaded splash ad may be shown.
                    val candidates = if (splash.enableClientBidding) {

                        listOfNotNull(

                            activityCandidate,

                            backupCandidate,

                            preloadCandidate,

                            sharedCandidate,

                            openPreloadCandidate,

                            sceneCandidate,

                            pooledCandidate,

                            splashCandidate,

                            strategyCandidate

                        )

                    } else {

                        activityCandidate?.markDone()

                        backupCandidate?.markDone()

                        preloadCandidate?.markDone()

                        sharedCandidate?.markDone()

                        openPreloadCandidate?.markDone()

                        sceneCandidate?.markDone()

                        pooledCandidate?.markDone()

                        strategyCandidate?.markDone()

                        listOfNotNull(splashCandidate)

                    }

                    // compareWith is called with its arguments swapped, so the list is sorted in
                    // descending order and the first element ranks highest.
                    val sorted = candidates.sortedWith { a, b -> compareWith(b, a) }

                    val best = sorted.firstOrNull()

                    if (best != null) {

                        // Every other candidate is released, so nothing taken above stays held.
                        val others = sorted.toMutableList()

                        others.remove(best)

                        for (other in others) {

                            other.markDone()

                        }

                        showCachedAd(

                            best.state,

                            adType,

                            params,

                            limitRowId,

                            sceneName,

                            loadParameter,

                            best.isCancelled,

                            best.isExpired,

                            rewardHandler,

                            callback

                        )

                    } else {

                        // Reached when no candidate exists; no live load is started for the
                        // notification splash scene.
                        callback.onAdFailedToShow(

                            -1028,

                            "ERROR_CODE_NOTIFICATION_SPLASH_AD_NO_CACHE: sceneName:$sceneName"

                        )

                    }

                    return noResult

                }

            }

            val found = when (val scene = findScene(sceneName)) {

                is Failure -> {

                    callback.onAdFailedToShow(scene.code, scene.message)

                    return noResult

                }

                is Success -> {

                    @Suppress("UNCHECKED_CAST")
                    scene.value as Pair<Version, Pair<SceneConfig, Strategy?>>

                }

            }

            // The config version from findScene is not needed on the show path.
            val (sceneConfig, strategy) = found.second

            if (strategy == null) {

                callback.onAdFailedToShow(

                    -1010,

                    "There is no advertising strategy that matches the scene: sceneName:" + sceneConfig.name

                )

                return noResult

            }

            // The strategy cache is polled only after the scene and its strategy have been
            // confirmed.
            val strategyEntry = AdCacheStore.pollCachedAd(strategy.id)

            val strategyCandidate = if (strategyEntry != null) {

                ScopedTask(strategyEntry, sceneConfig, 1)

            } else {

                null

            }

            // Ranking works as on the splash path: without client bidding only the strategy's own
            // ad may be shown, and every pooled candidate is released.
            val candidates = if (sceneConfig.enableClientBidding) {

                listOfNotNull(

                    activityCandidate,

                    backupCandidate,

                    preloadCandidate,

                    sharedCandidate,

                    openPreloadCandidate,

                    sceneCandidate,

                    pooledCandidate,

                    strategyCandidate

                )

            } else {

                activityCandidate?.markDone()

                backupCandidate?.markDone()

                preloadCandidate?.markDone()

                sharedCandidate?.markDone()

                openPreloadCandidate?.markDone()

                sceneCandidate?.markDone()

                pooledCandidate?.markDone()

                listOfNotNull(strategyCandidate)

            }

            val sorted = candidates.sortedWith { a, b -> compareWith(b, a) }

            val best = sorted.firstOrNull()

            if (best != null) {

                val others = sorted.toMutableList()

                others.remove(best)

                for (other in others) {

                    other.markDone()

                }

                showCachedAd(

                    best.state,

                    adType,

                    params,

                    limitRowId,

                    sceneName,

                    loadParameter,

                    best.isCancelled,

                    best.isExpired,

                    rewardHandler,

                    callback

                )

                return noResult

            }

            // Without live requests the show fails with -1024. allowNoCachePreload can still start
            // a background load, with no listener attached.
            if (!sceneConfig.allowNoCacheRequest) {

                callback.onAdFailedToShow(

                    -1024,

                    "No ads are cached and no live requests are allowed: sceneName:" + sceneConfig.name

                )

                if (sceneConfig.allowNoCachePreload) {

                    requestAd(loadParameter, null)

                }

                return noResult

            }

            // Nothing cached: load now and show once loaded

            val pendingShow = LifecycleCancelableAdLoader(

                params,

                AdLoadCallback(

                    callback,

                    sceneConfig,

                    strategy,

                    limitRowId,

                    sceneName,

                    loadParameter,

                    rewardHandler,

                    adType,

                    params

                )

            )

            // The pending show is both the load callback's target and the return value, so the
            // caller can cancel a show that has not happened yet. If requestAd fails one of its
            // gates, LoadCallback receives that failure.
            requestAd(loadParameter, LoadCallback(pendingShow))

            return pendingShow

        }

        /**
         * Shows a cached ad that has already been taken from its pool. The params class must match
         * adType: 1 expects ActivitySceneHolder, 2 ActivityScene and 4 ActivityContext. Each ad
         * class needs one particular parameter class, so the params are converted by copying
         * activity and sceneName. An ad type or ad class that cannot be matched fails with -1013,
         * and params of the wrong class throw ClassCastException.
         */
        @JvmStatic
        fun showCachedAd(

            cacheAd: CacheAd,

            adType: Int,

            params: Any,

            limitRowId: Long?,

            sceneName: String,

            loadParameter: Any,

            reloadAfterShow: Boolean,

            isBackupAd: Boolean,

            rewardCallback: ResultCallback?,

            callback: BannerEventListener

        ) {

            // The session is relabelled with the scene being shown, which can differ from the
            // scene that loaded the ad.
            cacheAd.ad.getAdSession().sceneName = sceneName

            // The listener receives reloadAfterShow and isBackupAd, which showAd fills from the
            // chosen candidate's isCancelled and isExpired flags, along with loadParameter and
            // limitRowId.
            val showListener = AdShowCallback(

                adType,

                cacheAd,

                rewardCallback,

                callback,

                reloadAfterShow,

                loadParameter,

                limitRowId,

                isBackupAd

            )

            val cachedAd = cacheAd.ad

            if (cachedAd is AdEventBase) {

                // The listener is bound before the show starts, so events from the show reach it.
                cachedAd.bindRequest(showListener)

                if (cachedAd is AdRequestTask) {

                    val showParameter: ActivitySceneHolder? = when (adType) {

                        1 -> params as ActivitySceneHolder

                        2 -> {

                            val rewarded = params as ActivityScene

                            ActivitySceneHolder(rewarded.activity, rewarded.sceneName)

                        }

                        4 -> {

                            val open = params as ActivityContext

                            ActivitySceneHolder(open.activity, open.sceneName)

                        }

                        else -> null

                    }

                    if (showParameter != null) {


                        // Only a FailureResult is reported here; outcomes after the show starts
                        // arrive through showListener.
                        val state = cachedAd.newSession(showParameter, ShowConfig(sceneName))

                        when (state) {

                            is FailureResult -> callback.onAdFailedToShow(state.code, state.message)

                            ShowSuccess -> {}

                        }

                    } else {

                        callback.onAdFailedToShow(

                            -1013,

                            "Cache Ad Type Mismatch: sceneName:$sceneName, expected:${adTypeName(adType)}" +

                                    ", actual: ${adTypeName(cachedAd.getAdNumber())}"

                        )

                    }

                } else if (cachedAd is AdRequestTemplate) {

                    val showParameter: ActivityContext? = when (adType) {

                        1 -> {

                            val interstitial = params as ActivitySceneHolder

                            ActivityContext(interstitial.activity, interstitial.sceneName)

                        }

                        2 -> {

                            val rewarded = params as ActivityScene

                            ActivityContext(rewarded.activity, rewarded.sceneName)

                        }

                        4 -> params as ActivityContext

                        else -> null

                    }

                    if (showParameter != null) {


                        val state = cachedAd.createBinding(showParameter, ShowConfig(sceneName))

                        when (state) {

                            is FailureResult -> callback.onAdFailedToShow(state.code, state.message)

                            ShowSuccess -> {}

                        }

                    } else {

                        callback.onAdFailedToShow(

                            -1013,

                            "Cache Ad Type Mismatch: sceneName:$sceneName, expect:${adTypeName(adType)}" +

                                    ", actual: ${adTypeName(cachedAd.getAdNumber())}"

                        )

                    }

                } else if (cachedAd is BaseRequestHandler) {

                    // AdRequestTemplate used ActivityContext; this class takes ActivityScene, and
                    // it is the only one that also receives the reward callback.
                    val showParameter: ActivityScene? = when (adType) {

                        1 -> {

                            val interstitial = params as ActivitySceneHolder

                            ActivityScene(interstitial.activity, interstitial.sceneName)

                        }

                        2 -> params as ActivityScene

                        4 -> {

                            val open = params as ActivityContext

                            ActivityScene(open.activity, open.sceneName)

                        }

                        else -> null

                    }

                    if (showParameter != null) {


                        val state = cachedAd.load(

                            showParameter,

                            ShowConfig(sceneName),

                            rewardCallback

                        )

                        when (state) {

                            is FailureResult -> callback.onAdFailedToShow(state.code, state.message)

                            ShowSuccess -> {}

                        }

                    } else {

                        callback.onAdFailedToShow(

                            -1013,

                            "Cache ad type mismatch: sceneName:$sceneName, expect:${adTypeName(adType)}" +

                                    ", actual: ${adTypeName(cachedAd.getAdNumber())}"

                        )

                    }

                } else {

                    callback.onAdFailedToShow(

                        -1013,

                        "Cache ad type mismatch: sceneName:$sceneName, expect:${adTypeName(adType)}" +

                                ", actual: ${adTypeName(cachedAd.getAdNumber())}"

                    )

                }

            } else if (cachedAd is NativeAdHandler) {

                // Native ads are shown full screen through the NativeMix activities

                when (adType) {

                    // The ad and listener are set on the activity's static holders before
                    // startActivity, so they are in place when the activity starts; the scene name
                    // travels as an intent extra.
                    1 -> {

                        val showParameter = params as ActivitySceneHolder

                        val context: Context = showParameter.activity

                        val showSceneName = showParameter.sceneName

                        NativeMixInterstitialAdActivity.pendingAd.set(cachedAd)

                        NativeMixInterstitialAdActivity.pendingListener.set(showListener)

                        val intent = Intent(context, NativeMixInterstitialAdActivity::class.java)

                        intent.putExtra("sceneName", showSceneName)

                        context.startActivity(intent)

                    }

                    2 -> {

                        val showParameter = params as ActivityScene

                        // The rewarded flow also places a fresh RewardTracker in its holder, in
                        // the same way.
                        val rewardTracker = RewardTracker()

                        val context: Context = showParameter.activity

                        val showSceneName = showParameter.sceneName

                        NativeMixRewardedAdActivity.pendingAd.set(cachedAd)

                        NativeMixRewardedAdActivity.pendingListener.set(showListener)

                        NativeMixRewardedAdActivity.rewardTracker.set(rewardTracker)

                        val intent = Intent(context, NativeMixRewardedAdActivity::class.java)

                        intent.putExtra("sceneName", showSceneName)

                        context.startActivity(intent)

                    }

                    4 -> {

                        val showParameter = params as ActivityContext

                        val context: Context = showParameter.activity

                        val showSceneName = showParameter.sceneName

                        NativeMixOpenAdActivity.pendingAd.set(cachedAd)

                        NativeMixOpenAdActivity.pendingListener.set(showListener)

                        val intent = Intent(context, NativeMixOpenAdActivity::class.java)

                        intent.putExtra("sceneName", showSceneName)

                        context.startActivity(intent)

                    }

                    else -> {

                        callback.onAdFailedToShow(

                            -1013,

                            "Cache ad type mismatch: sceneName:$sceneName, expect:${adTypeName(adType)}" +

                                    ", actual: ${adTypeName(cachedAd.getAdNumber())}"

                        )

                    }

                }

            } else {

                // Ads that are neither AdEventBase nor NativeAdHandler cannot be shown, whatever
                // the requested type.
                callback.onAdFailedToShow(

                    -1013,

                    "Cache ad type mismatch: sceneName:$sceneName, expect:${adTypeName(adType)}" +

                            ", actual: ${adTypeName(cachedAd.adNumber)}"

                )

            }

        }

        /**
         * Shows a cached native ad into the given template holder. The caller's listener is
         * wrapped with the scene config and the holder before creation, and a creation failure is
         * reported through onAdFailedToLoad2.
         */
        @JvmStatic
        fun showNativeAd(

            cacheAd: CacheAd,

            sceneName: String,

            showParameter: NativeTemplateHolder,

            sceneConfig: SceneConfig,

            listener: AdEventListener

        ) {

            cacheAd.ad.getAdSession().sceneName = sceneName

            val navigator = cacheAd.ad

            // Only a NativeAdHandler can be shown here; any other cached type fails with -1013.
            if (navigator is NativeAdHandler) {

                navigator.setListener(

                    ForwardingAdListener(

                        listener,

                        sceneConfig,

                        showParameter

                    )

                )

                when (val result = navigator.createNativeAd(showParameter)) {

                    is FailureResult -> listener.onAdFailedToLoad2(result.code, result.message)

                    ShowSuccess -> {}

                }

            } else {

                val reason = "Cache ad type mismatch: " +

                        "sceneName:${sceneConfig.name}, " +

                        "expect:${adTypeName(3)}, " +

                        "actual: ${adTypeName(navigator.adNumber)}"

                listener.onAdFailedToLoad2(-1013, reason)

            }

        }

        /**
         * Looks up a scene in the current config and returns Success(Pair(configVersion,
         * Pair(sceneConfig, strategy))) or a Failure. The failures, in order: no config -1000,
         * null or empty scene list -1001, no scene with that name -1004, scene switchValue -1
         * -1003. The strategy is the first whose id equals the scene's strategyId; it is null when
         * none matches or no strategies are configured, so every caller checks it.
         */
        @JvmStatic
        fun findScene(sceneName: String): AdResult {

            val config = SoldavanConfigLoader.getConfig() ?: return Failure(

                -1000,

                "EMPTY_CONFIGURATION:" +

                        "sceneName:" +

                        sceneName

            )

            val scenes = config.scenes

            if (scenes.isNullOrEmpty()) {

                return Failure(

                    -1001,

                    "EMPTY_SCENES:" +

                            "sceneName:" +

                            sceneName

                )

            }

            // If names repeat, the first scene with the name wins.
            val sceneConfig = scenes.firstOrNull { it.name == sceneName }

            if (sceneConfig == null) {

                return Failure(

                    -1004,

                    "SCENE_NOT_CONFIGURED:" +

                            " sceneName:" +

                            sceneName

                )

            }

            return if (sceneConfig.switchValue != -1) {

                val strategy = config.strategies?.firstOrNull { it.id == sceneConfig.strategyId }

                val settings = config.configVersion()

                Success(Pair(settings, Pair(sceneConfig, strategy)))

            } else {

                Failure(

                    -1003,

                    "SCENE_AD_SWITCH_OFF:" +

                            "sceneName:" +

                            sceneName

                )

            }

        }

    }

    /**
     * Acts only when the changed keys include "peo_aux". Its value is copied to the cache every
     * time, and a report is sent at most once per day as given by getTodayDate.
     */
    override fun onConfigChanged(keys: Set<String>) {

        if (keys.contains("peo_aux")) {

            val value = getPlatform().storage.getConfigValue("peo_aux")

            getPlatform().cache.setString(AdStorageKey.SoldavanABTestIsEnabled, value)

            val runtime = getPlatform()

            val today = getTodayDate()

            val store = runtime.cache

            val lastDate = store.getString(AdStorageKey.SoldavanABTestAnalysisLastDate)

            // Report the A/B test value at most once per day

            if (lastDate.isNullOrEmpty() || lastDate != today) {

                // Today's date is stored before the report is sent, which marks the day as
                // reported.
                store.setString(AdStorageKey.SoldavanABTestAnalysisLastDate, today)

                AttributionCampaignAnalyzer(value, 1).send()

            }

        }

    }

}


// ---------------------------------------------------------------------------------------------
