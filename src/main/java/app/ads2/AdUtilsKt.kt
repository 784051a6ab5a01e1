/*
 * Top-level helpers for the ad layer: gating checks (global switch, daily impression cap,
 * per-scene frequency cap), mapping of network and ad type ids to factories, names and codes,
 * banner loading tied to a lifecycle, and small date, storage and unit utilities. Most functions
 * read config through SoldavanConfigLoader or the platform instance from
 * getPlatform/getPlatformChecked, which throw IllegalStateException until that instance is set.
 * Network-specific creation goes through dispatchByNetworkId, and the create functions turn its
 * exceptions into Failure results. Banner loading runs its checks in a fixed order, reports the
 * first failure to the listener, and destroys the created task on ON_DESTROY.
 */
@file:JvmName("AdUtilsKt")
@file:JvmMultifileClass

package app.ads2

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.util.TypedValue
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.withLock
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

var storedValue: Long = 0L

var storedText: String? = null

// The last attribution channel handed to TopOn (ChannelInitAction).
var channelName: String? = null

val sceneAdManager = SceneAdManager(4)

// Interstitial, rewarded and app open ads.
fun isFullscreenAdType(adType: Int): Boolean {
    return adType == 1 || adType == 2 || adType == 4
}

/**
 * Looks up a per-network priority, preferring a config override over the built-in default.
 */
fun getSourcePriority(networkId: Int): Int {
    val defaultValue = when (networkId) {
        -1, 33, 37, 59, 66 -> 40
        1 -> 80
        2 -> 60
        5 -> 100
        else -> 40
    }
    // The config key is "soldavan_ad_source_priority_" plus the id. An empty or non-numeric value
    // falls back to the default. For example, network 2 with no override gives 60, and an unlisted
    // id such as 7 gives 40.
    return getPlatform().storage.getConfigValue("soldavan_ad_source_priority_$networkId").toIntOrNull() ?: defaultValue
}

/**
 * Translates the internal ad type into another integer code, for example 2 to 10 and 5 to 4. Any
 * type outside 1..5 gives -1.
 */
fun adFormatCode(adType: Int): Int {
    return when (adType) {
        1 -> 7
        2 -> 10
        3 -> 3
        4 -> 5
        5 -> 4
        else -> -1
    }
}

/**
 * Returns false when no config is loaded or it has no notificationSplashAd block. Otherwise it is
 * true when the name equals either preload scene name.
 */
fun isNotificationSplashScene(sceneName: String): Boolean {
    return SoldavanConfigLoader.getConfig()?.notificationSplashAd?.run {
        sceneName == preloadAdWhenNotificationDisplayedSceneName || sceneName == preloadAdWhenNotificationClickedSceneName
    } ?: false
}

/**
 * Parses a single id or a comma list into the fullscreen types it contains, dropping blanks,
 * non-numbers and non-fullscreen ids. For example "1, 3,4" gives [1, 4], "3" gives [], and null or
 * blank input gives [].
 */
fun parseAdTypes(value: String?): List<Int> {
    if (value == null) return emptyList()
    return runCatching {
        val normalized = value.trim().takeIf { it.isNotEmpty() } ?: return@runCatching emptyList()
        // A value with no comma is treated as one id, so "2" gives [2] and "2;4" fails toIntOrNull
        // and gives [].
        if (normalized.contains(",")) {
            normalized.split(",")
                .asSequence()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .map { it.toIntOrNull() }
                .filterNotNull()
                .filter { isFullscreenAdType(it) }
                .toList()
                .takeIf { it.isNotEmpty() }
                ?: emptyList()
        } else {
            normalized.toIntOrNull()
                ?.takeIf { isFullscreenAdType(it) }
                ?.let { listOf(it) }
                ?: emptyList()
        }
    }.getOrDefault(emptyList())
}

/**
 * Orders two items by the natural order of their state field, negative when lhs comes first.
 */
fun compareWith(lhs: PrioritizedAdItem, other: PrioritizedAdItem): Int {
    return lhs.state.compareTo(other.state)
}

/**
 * Runs the gating checks in order (global switch, impression cap, network, scene lookup, strategy,
 * banner type, ad unit) and reports the first failure through the listener with its error code. It
 * creates and loads a banner only when every check passes.
 */
fun loadAndShowBannerAdWithLifecycle(
    lifecycle: Lifecycle,
    params: PlatformBannerAdLoadAndShowParameter
) {
    val bannerAdListener = AdLoadListener3(params, null)
    // Starts as the empty destroyable so the lifecycle code below can call destroy() on every
    // path, even when no banner was created.
    var loadTask: Destroyable = SceneAdManager.emptyDestroyable
    val sceneName = params.sceneName

    when {
        !isGlobalAdSwitchOn() -> {
            bannerAdListener.onAdFailedToLoad(
                -1002,
                "ERROR_CODE_GLOBAL_AD_SWITCH_OFF:" +
                        "sceneName:$sceneName, switch=${SoldavanConfigLoader.getConfig()?.switchValue}"
            )
        }

        !isWithinImpressionLimit() -> {
            bannerAdListener.onAdFailedToLoad(
                -1026,
                "ERROR_CODE_AD_MAX_IMPRESSION_COUNT_LIMIT:sceneName:$sceneName"
            )
        }

        !NetworkMonitor.isConnected() -> {
            bannerAdListener.onAdFailedToLoad(
                -1008,
                "Network unavailable:sceneName:$sceneName"
            )
        }

        else -> {
            val sceneResult = SceneAdManager.findScene(sceneName)

            when (sceneResult) {
                is Failure -> bannerAdListener.onAdFailedToLoad(
                    sceneResult.code,
                    sceneResult.message
                )

                is Success -> {
                    // Unchecked cast: the scene lookup value must be a pair of config version and
                    // (scene config, nullable strategy), otherwise a ClassCastException is thrown
                    // here.
                    val (configVersion, sceneData) =
                        sceneResult.value as Pair<Version?, Pair<SceneConfig, Strategy?>>
                    val (sceneInfo, strategy) = sceneData
                    // Ad type 5 is banner.
                    if (strategy == null) {
                        bannerAdListener.onAdFailedToLoad(
                            -1010,
                            "There is no advertising strategy that matches the scene: sceneName:${sceneInfo.name}"
                        )
                    } else if (sceneInfo.adType != 5) {
                        bannerAdListener.onAdFailedToLoad(-1031, "Ad type of the scene is not banner.")
                    } else {
                        // Only the first ad unit of the strategy is used, and both the scene type
                        // and that unit's type must be 5.
                        val adUnitModel = strategy.adUnits.firstOrNull()
                        if (adUnitModel == null) {
                            bannerAdListener.onAdFailedToLoad(-1020, "There is no ad unit that matches the scene.")
                        } else if (adUnitModel.adType != 5) {
                            bannerAdListener.onAdFailedToLoad(-1031, "Ad type of the strategy is not banner.")
                        } else {
                            val networkId = adUnitModel.network
                            // The pool item records the unit, a monotonic load time from
                            // elapsedRealtime, the network, a fresh session id, ad type 5, the
                            // scene and the config version.
                            val poolItem = PoolItem(
                                adUnitModel.id,
                                SystemClock.elapsedRealtime(),
                                adUnitModel.network,
                                SessionIdGenerator.newSessionId(),
                                5,
                                sceneInfo.name,
                                configVersion
                            )
                            // Any throwable from the dispatch becomes Failure -1006. This covers
                            // an unknown network id, the unsupported id 66 and a factory result
                            // that is not Success.
                            val sdkResult = runCatching {
                                runCatching {
                                    dispatchByNetworkId(
                                        networkId,
                                        AdapterFactoryInvoker(poolItem, 0),
                                        AdapterFactoryInvoker(poolItem, 1),
                                        AdapterFactoryInvoker(poolItem, 2),
                                        { throw UnsupportedOperationException("adx is not supported for banner ads yet") }
                                    ) as Success
                                }.getOrElse {
                                    Failure(-1006, "Unsupported ad network: $networkId")
                                }
                            }.getOrElse {
                                Failure(-1025, "Failed to create ad network: $networkId, exception: $it")
                            }
                            when (sdkResult) {
                                is Failure -> bannerAdListener.onAdFailedToLoad(
                                    sdkResult.code,
                                    sdkResult.message
                                )

                                is Success -> {
                                    val bannerAd = sdkResult.value as AdLoadTask
                                    bannerAd.load(params, bannerAdListener)
                                    // The captured var is reassigned before the observer below is
                                    // registered, so the observer sees this task and not the empty
                                    // one.
                                    loadTask = Destroyable { bannerAd.run() }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // If the lifecycle is already destroyed, ON_DESTROY has passed, so the task is destroyed at
    // once instead of waiting for an event.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        loadTask.destroy()
    } else {
        lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer unregisters itself first so ON_DESTROY triggers destroy
                        // only once for this registration.
                        lifecycle.removeObserver(this)
                        loadTask.destroy()
                    }
                }
            }
        )
    }
}

/**
 * The action lambda is never invoked, so work placed inside it by callers costs nothing.
 */
fun logEvent(tag: String, action: () -> Any?) {
    // Intentionally empty.
}

/**
 * Builds a small label with 5dp horizontal padding and 12sp text. Its colour, text and background
 * come from the resource ids given.
 */
fun createEmptyStateView(context: Context): TextView {
    return TextView(context).apply {
        setPadding(dpToPx(context, 5.0f).toInt(), 0, dpToPx(context, 5.0f).toInt(), 0)
        setTextColor(context.getColor(2131099924))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
        setText(2131952017)
        background = ContextCompat.getDrawable(context, 2131231499)
    }
}

/**
 * The lambda order differs from the id order: the first lambda serves id 26, then 2, 5 and 66. Any
 * other id throws IllegalStateException, which callers either catch with runCatching or let
 * propagate.
 */
fun dispatchByNetworkId(
    networkId: Int,
    forNetwork26: () -> Any?,
    forNetwork2: () -> Any?,
    forNetwork5: () -> Any?,
    forAdx: () -> Any?,
): Any? {
    return when (networkId) {
        2 -> forNetwork2()
        5 -> forNetwork5()
        26 -> forNetwork26()
        66 -> forAdx()
        else -> throw IllegalStateException("Unknown networkId: $networkId.")
    }
}

/**
 * Returns the larger of 120dp and half the screen width, truncated to pixels. For example, a
 * 1080px screen at density 3 gives max(360, 540) = 540.
 */
fun getBannerWidth(context: Context): Int {
    val halfWidth = context.resources.displayMetrics.widthPixels / 2.0f
    return maxOf(dpToPx(context, 120.0f), halfWidth).toInt()
}

/**
 * Double-checked lookup keyed "networkId-adType", for example "5-1". The unlocked read serves the
 * common case, and the re-check under the lock stops two threads from creating separate entries
 * for one key.
 */
fun getOrCreateCacheEntry(adType: Int, networkId: Int): AdCacheManager {
    val key = "$networkId-$adType"
    return AdCacheManager.cacheLazy.value[key]
        ?: AdCacheManager.lock.withLock {
            AdCacheManager.cacheLazy.value[key]
                ?: AdCacheManager().also { entry ->
                    AdCacheManager.cacheLazy.value[key] = entry
                }
        }
}

/**
 * Runs the task inline on the main thread. From any other thread it posts the task to the main
 * dispatcher through a new MainScope, so it runs after this call returns.
 */
fun runOnMainThread(task: () -> Unit) {
    if (MainThread.isMainThread) {
        task()
    } else {
        MainScope().launch { task() }
    }
}

/**
 * Wraps the holder's activity and scene name so it can take the AppSceneContext branch of
 * dispatchLoadParam.
 */
fun NativeTemplateHolder.toAdRequestParams(): AppSceneContext {
    return AppSceneContext(activity, sceneName)
}

/**
 * Asks each shared pool whose target scene is not the given scene to load its next ad. A pool
 * targeting this scene is left alone.
 */
fun clearSceneCache(sceneName: String) {
    logEvent("SharedAdPool") { sceneName }

    val ceilPool = SharedCeilAdPool.INSTANCE
    if (!ceilPool.isTargetScene(sceneName)) {
        ceilPool.loadNext()
    }

    val floorPool = SharedFloorAdPool.INSTANCE
    if (!floorPool.isTargetScene(sceneName)) {
        floorPool.loadNext()
    }
}

/**
 * Picks the handler by the runtime type of the parameter, testing the types in the order listed.
 * Null or any other type throws IllegalStateException.
 */
fun dispatchLoadParam(
    loadParam: Any?,
    onSceneContext: (SceneContext) -> Any,
    onSceneContext2: (SceneContext2) -> Any,
    onAppSceneContext: (AppSceneContext) -> Any,
    onSceneContext3: (SceneContext3) -> Any,
): Any {
    return when (loadParam) {
        is SceneContext -> onSceneContext(loadParam)
        is SceneContext2 -> onSceneContext2(loadParam)
        is AppSceneContext -> onAppSceneContext(loadParam)
        is SceneContext3 -> onSceneContext3(loadParam)
        else -> throw IllegalStateException("Unsupported load parameter type: $loadParam")
    }
}

/**
 * Works like dispatchLoadParam but for show parameters. Null or any unlisted type throws
 * IllegalStateException.
 */
fun dispatchShowParam(
    adShowParam: Any?,
    onActivityScene: (ActivityScene) -> Any,
    onActivityContext: (ActivityContext) -> Any,
    onActivitySceneHolder: (ActivitySceneHolder) -> Any,
    onNativeTemplateHolder: (NativeTemplateHolder) -> Any,
): Any {
    return when (adShowParam) {
        is ActivityScene -> onActivityScene(adShowParam)
        is ActivityContext -> onActivityContext(adShowParam)
        is ActivitySceneHolder -> onActivitySceneHolder(adShowParam)
        is NativeTemplateHolder -> onNativeTemplateHolder(adShowParam)
        else -> throw IllegalStateException("Unsupported show parameter type: $adShowParam")
    }
}

/**
 * Every accepted show parameter exposes an activity, which must be a ComponentActivity or the cast
 * throws. The returned canceller is cancelled when that activity reaches ON_DESTROY.
 */
fun LifecycleCancelableAdLoader(
    showParam: Any?,
    adLoadListener: AdLoadListener
): LoadCanceller {
    val loadCanceller = LoadCanceller(adLoadListener)
    (dispatchShowParam(
        showParam,
        { it.activity },
        { it.activity },
        { it.activity },
        { it.activity },
    ) as ComponentActivity).lifecycle.addObserver(
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loadCanceller.cancel()
                }
            }
        }
    )
    return loadCanceller
}

/**
 * Reports the revenue to Adjust and to the platform analytics independently, skipping either one
 * when its token or event name is empty.
 */
fun AdDeductUnqualifiedReport.trackRevenue(
    adjustEventToken: String,
    eventName: String
) {
    if (adjustEventToken.length > 0) {
        val adjustEvent = AdjustEvent(adjustEventToken)
        adjustEvent.setRevenue(revenue, currencyCode)
        Adjust.trackEvent(adjustEvent)
    }
    if (eventName.length > 0) {
        getPlatformChecked().analytics.logEvent(
            eventName,
            mapOf(
                "value" to revenue,
                "currency" to currencyCode
            )
        )
    }
}

/**
 * Stores the monotonic close time only when the closed type is in the configured limit list. Code
 * reading this value must compare it against elapsedRealtime, which restarts at boot.
 */
fun recordLimitedFullscreenClosed(adType: Int) {
    if (parseAdTypes(FullscreenIntervalConfigLoader.getFullscreenConfig()?.limitAdTypesWhenAdClosed)
            .contains(adType)) {
        getPlatform().cache.setLong(
            AdStorageKey.LimitedFullscreenAdLastClosedTimeInMillisV2,
            SystemClock.elapsedRealtime()
        )
    }
}

/**
 * Enforces a per-day cap on a stored impression counter. When the stored day key differs from
 * today's, the counter is reset to 0 first. For example, with a limit of 3 a count of 2 passes and
 * a count of 3 fails, and a limit of 0 blocks every load.
 */
fun isWithinImpressionLimit(): Boolean {
    // A negative or missing limit means no limit.
    val maxCount = getPlatform().storage
        .getConfigValue("admob_or_facebook_ad_max_impression_count")
        .toLongOrNull() ?: -1L
    if (maxCount < 0L) {
        return true
    }
    val cache = getPlatform().cache
    val lastDate = cache.getString(AdStorageKey.AdmobOrFacebookAdImpressionLastDate)
    val today = getTodayDate()
    if (lastDate == null || lastDate != today) {
        cache.setInt(AdStorageKey.AdmobOrFacebookAdImpressionCount, 0)
        cache.setString(AdStorageKey.AdmobOrFacebookAdImpressionLastDate, today)
    }
    // A negative stored count is treated as 0 before the comparison.
    return getPlatform().cache.getInt(AdStorageKey.AdmobOrFacebookAdImpressionCount)
        .coerceAtLeast(0) < maxCount
}

/**
 * Checks in a fixed order and returns the first failure message with data false: global switch,
 * null config, switch -1, network id, adUnitId, then the three scene names. Only a config passing
 * all of them returns data true.
 */
fun validateNotificationSplashConfig(config: NotificationSplashAd?): Extra {
    if (!isGlobalAdSwitchOn()) {
        return Extra(
            data = false,
            extra = "Global ad switch is off"
        )
    } else {
        if (config == null) {
            return Extra(
                data = false,
                extra = "NotificationSplashAd configuration is empty"
            )
        } else {
            if (config.switch != -1) {
                if (
                    runCatching {
                        // Each known id returns true. An unknown id throws inside runCatching and
                        // becomes false, so only ids 2, 5, 26 and 66 pass.
                        dispatchByNetworkId(
                            config.adUnitNetwork,
                            { true },
                            { true },
                            { true },
                            { true }
                        ) as Boolean
                    }.getOrDefault(false).not()
                ) {
                    return Extra(
                        data = false,
                        extra = "The configured adUnitNetwork for NotificationSplashAd is invalid: ${config.adUnitNetwork}"
                    )
                } else {
                    if (config.adUnitId.isEmpty()) {
                        return Extra(
                            data = false,
                            extra = "The adUnitId in NotificationSplashAd configuration is empty"
                        )
                    } else {
                        if (config.showAdSceneName.isEmpty()) {
                            return Extra(
                                data = false,
                                extra = "The showAdSceneName in NotificationSplashAd configuration is empty"
                            )
                        } else if (config.preloadAdWhenNotificationDisplayedSceneName.isEmpty()) {
                            return Extra(
                                data = false,
                                extra = "The preloadAdWhenNotificationDisplayedSceneName in NotificationSplashAd configuration is empty"
                            )
                        } else {
                            if (config.preloadAdWhenNotificationClickedSceneName.isEmpty()) {
                                return Extra(
                                    data = false,
                                    extra = "The preloadAdWhenNotificationClickedSceneName in NotificationSplashAd configuration is empty"
                                )
                            } else {
                                return Extra(
                                    data = true,
                                    extra = "NotificationSplashAd configuration check passed"
                                )
                            }
                        }
                    }
                }
            } else {
                return Extra(
                    data = false,
                    extra = "NotificationSplashAd switch is off"
                )
            }
        }
    }
}

/**
 * Unlike the native and rewarded creators, this one passes a real factory for id 66 too. Any
 * throwable from the dispatch becomes Failure -1006.
 */
fun createRewardedInterstitialAd(
    networkId: Int,
    component: SessionAdParameter
): AdResult {
    return runCatching {
        runCatching {
            dispatchByNetworkId(
                networkId,
                ParameterProviderFactory(0, component),
                ParameterProviderFactory(1, component),
                ParameterProviderFactory(2, component),
                ParameterProviderFactory(3, component)
            ) as Success
        }.getOrElse {
            Failure(-1006, "Unsupported ad network: $networkId")
        }
    }.getOrElse {
        Failure(-1025, "Failed to create ad network: $networkId, exception: $it")
    }
}

/**
 * Id 66 throws inside the dispatch, so it yields Failure -1006 like an unknown network id.
 */
fun createNativeAd(
    networkId: Int,
    adEvent: SceneAdEvent
): AdResult {
    return runCatching {
        runCatching {
            dispatchByNetworkId(
                networkId,
                LazyFactoryInvoker(0, adEvent),
                LazyFactoryInvoker(1, adEvent),
                LazyFactoryInvoker(2, adEvent),
                { throw UnsupportedOperationException("adx is not supported for native ads yet") }
            ) as Success
        }.getOrElse {
            Failure(-1006, "Unsupported ad network: $networkId")
        }
    }.getOrElse {
        Failure(-1025, "Failed to create ad network: $networkId, exception: $it")
    }
}

/**
 * Follows the same pattern as createNativeAd: ids 2, 5 and 26 reach a factory, and id 66 or an
 * unknown id yields Failure -1006.
 */
fun createRewardedAd(
    networkId: Int,
    sessionAdEvent: SessionAdEvent
): AdResult {
    return runCatching {
        runCatching {
            dispatchByNetworkId(
                networkId,
                ModeFactoryInvoker(0, sessionAdEvent),
                ModeFactoryInvoker(1, sessionAdEvent),
                ModeFactoryInvoker(2, sessionAdEvent),
                { throw UnsupportedOperationException("adx is not supported for rewarded ads yet") }
            ) as Success
        }.getOrElse {
            Failure(-1006, "Unsupported ad network: $networkId")
        }
    }.getOrElse {
        Failure(-1025, "Failed to create ad network: $networkId, exception: $it")
    }
}

/**
 * Uses the device's default time zone and locale. isWithinImpressionLimit compares this string to
 * detect a new day.
 */
fun getTodayDate(): String {
    return SimpleDateFormat(
        /* pattern: String? = */ "yyyy-MM-dd",
        /* locale: Locale? = */ Locale.getDefault()
    ).format(Date())
}

fun dpToPx(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

/**
 * Returns the first new-user placement matching both ad type and network, paired with the config
 * version. A missing config, an empty list or no match gives null.
 */
fun findPlacement(adType: Int, networkId: Int): Pair<Version?, AdForNewUser>? {
    val config = SoldavanConfigLoader.getConfig() ?: return null
    val placements = config.newUserAds
    if (placements.isNullOrEmpty()) {
        return null
    }
    val placement = placements.firstOrNull { it?.adType == adType && it.network == networkId }
        ?: return null
    return Pair(config.configVersion(), placement)
}

/**
 * Throws IllegalStateException when no instance is set or when the instance fails the type check.
 */
fun getPlatformChecked(): AdDeductContext {
    val instance = AdDeductContext.instanceHolder.value
        ?: throw IllegalStateException("SoldavanPlatform instance not set.")
    check(instance is AdDeductContext) {
        "SoldavanPlatform instance is not ${AdDeductContext::class}."
    }
    return instance
}

/**
 * Throws IllegalStateException when unset. A wrong type surfaces as a ClassCastException from the
 * cast instead.
 */
fun getPlatform(): AdDeductContext {
    val instance = AdDeductContext.instanceHolder.value
        ?: throw IllegalStateException("SoldavanPlatform instance not set.")
    return instance as AdDeductContext
}

/**
 * Any id outside 1..5 returns a descriptive string instead of throwing.
 */
fun adTypeName(adType: Int): String {
    return when (adType) {
        1 -> "inter"
        2 -> "reward"
        3 -> "native"
        4 -> "open"
        5 -> "banner"
        else -> "Unknown adType: $adType"
    }
}

/**
 * Reads a fixed file from the external storage root. It returns null when storage is not readable,
 * or the path is missing or is a directory.
 */
fun readRoasConfigJson(): String? {
    val platform = getPlatformChecked()
    if (!canReadExternalStorage(platform.application)) {
        return null
    }
    return File(Environment.getExternalStorageDirectory(), "rrc_roas_config.json")
        .takeIf { it.exists() && it.isFile }
        ?.readText()
}

/**
 * The start of tomorrow in the system zone minus one millisecond, which gives the last millisecond
 * of today even on days whose length shifts.
 */
fun getEndOfTodayMillis(): Long {
    val timeZone = TimeZone.currentSystemDefault()
    val today = Clock.System.now().toLocalDateTime(timeZone).date
    return today.plus(1, DateTimeUnit.DAY)
        .atStartOfDayIn(timeZone)
        .toEpochMilliseconds() - 1L
}

/**
 * Any failure, including an unset platform or a missing asset, becomes null.
 */
fun readSoldavanConfig(): String? {
    return runCatching {
        val stream = getPlatformChecked().application.assets.open("soldavan.config")
        InputStreamReader(stream, Charsets.UTF_8).use { it.readText() }
    }.getOrNull()
}

/**
 * Splits on underscore into exactly two numbers. For example "3_1500" gives (3, 1500), while "3_",
 * "1_2_3" and "abc" give null.
 */
fun parseIntLongPair(input: String): Pair<Int, Long>? {
    if (!input.contains("_")) return null
    val parts = input.split("_")
    if (parts.size != 2) return null

    val intVal = parts[0].toIntOrNull()
    val longVal = parts[1].toLongOrNull()

    return if (intVal != null && longVal != null) {
        Pair(intVal, longVal)
    } else {
        null
    }
}

/**
 * Maps each supported id to its name string. Unlike the create functions this call does not catch,
 * so an unknown id throws IllegalStateException.
 */
fun getNetworkName(networkId: Int): String {
    return dispatchByNetworkId(
        networkId,
        { "topOn" },
        { "admob" },
        { "max" },
        { "adx" }
    ) as String
}

fun getStartOfTodayMillis(): Long {
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    return today.atStartOfDayIn(TimeZone.currentSystemDefault()).toEpochMilliseconds()
}

/**
 * An empty or non-numeric config value falls back to 80.0.
 */
fun getHighRevenueEcpmThreshold(): Double {
    return getPlatformChecked().storage
        .getConfigValue("high_revenue_in_ecpm_unit")
        .takeIf { it.isNotEmpty() }
        ?.toDoubleOrNull()
        ?: 80.0
}

/**
 * With a non-empty scene list after trimming, only listed scenes go through the frequency cap and
 * unlisted scenes pass. With no list, or only blank entries, every scene is capped.
 */
fun isSceneEligible(
    sceneName: String,
    adLimitShowItem: AdLimitShowItem
): Boolean {
    val scenes = adLimitShowItem.scenes
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
    if (scenes != null && scenes.isNotEmpty()) {
        if (scenes.contains(sceneName)) {
            return isWithinFrequencyCap(sceneName, adLimitShowItem)
        }
        return true
    }
    return isWithinFrequencyCap(sceneName, adLimitShowItem)
}

/**
 * Decides from today's stored records for the scene. For example, with tifCount 2 the first limit
 * is 3: a count of 3 passes, while 1 or 2 depend on the first record. Above 3, with tilCount 2 a
 * count of 6 gives remainder 0 and passes, and a count of 5 checks the 2 most recent records.
 */
fun isWithinFrequencyCap(
    sceneName: String,
    adLimitShowItem: AdLimitShowItem
): Boolean {
    val db = getPlatform().database().adLimitShowInfoQueries
    val count = db.countBetween(
        sceneName,
        getStartOfTodayMillis(),
        getEndOfTodayMillis()
    ).executeAsOne()
    // With no records today, tsfEnabled alone decides.
    if (count == 0L) {
        return adLimitShowItem.tsfEnabled
    }
    val firstLimit = adLimitShowItem.tifCount + 1L
    if (count == firstLimit) {
        return true
    }
    // Below the first limit, it passes only when the first record has pass 1 and shown not 1. It
    // fails when there is no such record.
    if (count < firstLimit) {
        val firstRecord = db.firstAdLimitShowInfoBetween(
            sceneName,
            getStartOfTodayMillis(),
            getEndOfTodayMillis()
        ).executeAsOneOrNull() ?: return false
        if (firstRecord.pass != 1L) {
            return false
        }
        return firstRecord.shown != 1L
    }
    // Past the first limit the count cycles with period tilCount + 1. Remainder 0 passes,
    // otherwise the last remainder records decide.
    val remainder = count % (adLimitShowItem.tilCount + 1L)
    if (remainder == 0L) {
        return true
    }
    val recentRecords = db.recentAdLimitShowInfosBetween(
        sceneName,
        getStartOfTodayMillis(),
        getEndOfTodayMillis(),
        remainder
    ).executeAsList()
    // Any shown record in that recent window blocks this one.
    for (record in recentRecords) {
        if (record.shown == 1L) {
            return false
        }
    }
    return true
}

/**
 * Returns false when storage is not mounted, mounted read-only counting as mounted.
 */
fun canReadExternalStorage(context: Application): Boolean {
    val mounted = listOf(
        Environment.MEDIA_MOUNTED,
        Environment.MEDIA_MOUNTED_READ_ONLY
    ).contains(Environment.getExternalStorageState())
    if (!mounted) {
        return false
    }
    val sdkInt = Build.VERSION.SDK_INT
    // API 30 and up needs all-files access. API 29 needs legacy storage plus the read permission,
    // and older versions need only the read permission.
    return if (sdkInt >= 30) {
        Environment.isExternalStorageManager()
    } else if (sdkInt == 29) {
        Environment.isExternalStorageLegacy() &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }
}

/**
 * True only when a config is loaded and its switchValue is non-null and not -1.
 */
fun isGlobalAdSwitchOn(): Boolean {
    return SoldavanConfigLoader.getConfig()?.switchValue?.takeUnless { it == -1 } != null
}

/**
 * Delegates to canReadExternalStorage with the same rules.
 */
fun hasExternalStorageAccess(context: Application): Boolean = canReadExternalStorage(context)
