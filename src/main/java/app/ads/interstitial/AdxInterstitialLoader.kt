/*
 * Loads an interstitial for one of three networks chosen by networkType; createQueue picks the
 * matching initialization request, and showAd runs the load. For Adx, it reads a lazily loaded,
 * shared config list, checks the entry for the ad unit and returns an AdxInterstitialAd at once.
 * For MAX and TopOn, it creates the SDK ad, wires a listener holding this loader and the load
 * callback, and leaves that listener to report the result asynchronously. Adx failures go through
 * failLoad, so the report and the callback stay paired.
 */
package app.ads.interstitial

import ads.adapter.MaxSdkInitializer
import ads.bridge.AdCallbackRouter
import app.ads.anythink.TopOnAdapter
import app.ads.anythink.TopOnInterstitialListener
import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.AdxConfigLoader
import app.ads2.AdxConfiguration
import app.ads2.BaseAdRequest
import app.ads2.BaseCountedTask
import app.ads2.EstimatedSample
import app.ads2.LoadCallbackForwarder
import app.ads2.PrecisePrecision
import app.ads2.PublisherProvidedPrecision
import app.ads2.SceneContext
import app.ads2.SessionAdParameter
import app.ads2.UnknownValue
import app.revenue.RevenuePrecision
import com.anythink.interstitial.api.ATInterstitial
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.withLock

/**
 * 插页广告加载逻辑 (0: Adx, 1: MAX, 其他: TopOn)
 */
class AdxInterstitialLoader(adRequest: BaseAdRequest, val networkType: Int) : BaseCountedTask(adRequest) {

    /**
     * Assumes the holder given to BaseCountedTask is a BaseAdRequest; the Adx branch further casts
     * it to SessionAdParameter.
     */
    val parameter: BaseAdRequest get() = holder as BaseAdRequest

    override fun createQueue(): AdLoadRequest {
        return when (networkType) {
            0 -> CustomFirstConfigRequester
            1 -> MaxSdkInitializer.INSTANCE
            else -> TopOnAdapter.instance
        }
    }

    override fun showAd(loadParameter: Any?, callback: AdLoadListener2?) {
        // A null callback throws here, so callers must pass one.
        val loadCallback = callback!!
        when (networkType) {
            0 -> {
                //1. 搜索 Adx 广告配置
                val adUnitId = parameter.adUnitId
                // Double-checked locking means only a caller that still finds no cached list
                // inside AdxConfiguration.lock loads it, and later callers reuse that list. If the
                // loader returns null, the cache stays null, this call fails with -1000, and the
                // next call tries to load again.
                if (AdxConfiguration.cachedValue == null) {
                    AdxConfiguration.lock.withLock {
                        if (AdxConfiguration.cachedValue == null) {
                            @Suppress("UNCHECKED_CAST")
                            AdxConfiguration.cachedValue = AdxConfigLoader().loadConfigList() as List<AdxConfiguration>?
                        }
                    }
                }
                // When several entries share the same adUnitId, the first one wins.
                val adxConfig = AdxConfiguration.cachedValue?.firstOrNull { it.adUnitId == adUnitId }
                if (adxConfig == null) {
                    failLoad(
                        loadCallback,
                        -1000,
                        "AdxConfiguration not found for adUnitId: ${parameter.adUnitId}"
                    )
                    return
                }
                when {
                    // The checks run in this order, and the first one that fails decides the code.
                    // For example, a config that is disabled and also has an empty url fails with
                    // -1034, not -1032.
                    !adxConfig.enable -> {
                        failLoad(
                            loadCallback,
                            -1034,
                            "AdxConfiguration is disabled for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    adxConfig.url.isEmpty() -> {
                        failLoad(
                            loadCallback,
                            -1032,
                            "AdxConfiguration url is empty for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    adxConfig.adType != 1 -> {
                        failLoad(
                            loadCallback,
                            -1031,
                            "AdxConfiguration adType is not Interstitial for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    // Zero or negative values are rejected here and in the next check, so the ad
                    // built in this branch gets a cap of at least 1 and an interval of at least 1
                    // minute.
                    adxConfig.maximumNumberOfImpressionsPerDay <= 0 -> {
                        failLoad(
                            loadCallback,
                            -1035,
                            "AdxConfiguration maximumNumberOfImpressionsPerDay is invalid for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    adxConfig.impressionIntervalInMinute <= 0L -> {
                        failLoad(
                            loadCallback,
                            -1036,
                            "AdxConfiguration impressionIntervalInMinute is invalid for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    adxConfig.revenue <= 0.0 -> {
                        failLoad(
                            loadCallback,
                            -1037, "AdxConfiguration revenue is invalid for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }

                    adxConfig.currencyCode.isEmpty() -> {
                        failLoad(
                            loadCallback,
                            -1038,
                            "AdxConfiguration currencyCode is invalid for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }
                }

                //parsing precision type:
                val precision: RevenuePrecision = when (adxConfig.precision) {
                    // Only codes 0, 1, 3 and 4 map to a precision; any other value, such as 2,
                    // fails the load with -1039.
                    0 -> UnknownValue.INSTANCE
                    1 -> EstimatedSample.ESTIMATED
                    3 -> PrecisePrecision.INSTANCE
                    4 -> PublisherProvidedPrecision.INSTANCE
                    else -> {
                        failLoad(
                            loadCallback,
                            -1039,
                            "AdxConfiguration precision is invalid for adUnitId: ${parameter.adUnitId}"
                        )
                        return
                    }
                }

                //如果 加载成功两个都要执行
                reportSuccess(-1, "", adxConfig.revenue, parameter.scene)
                // The success report just above uses the configured revenue. The ad is built only
                // from fields that passed every check, so its revenue is positive and its url and
                // currency are non-empty.
                loadCallback.onAdLoaded(
                    AdxInterstitialAd(
                        url = adxConfig.url,
                        revenue = adxConfig.revenue,
                        currencyCode = adxConfig.currencyCode,
                        precision = precision,
                        maxImpressionsPerDay = adxConfig.maximumNumberOfImpressionsPerDay,
                        impressionIntervalMinutes = adxConfig.impressionIntervalInMinute,
                        parameter = parameter as SessionAdParameter
                    )
                )
            }

            1 -> {
                // For MAX, the result arrives through AdCallbackRouter, which holds this loader,
                // the ad and the load callback; its primary field starts as an empty
                // AtomicReference.
                val ad = MaxInterstitialAd(parameter.adUnitId)
                val maxListener = AdCallbackRouter(0)
                maxListener.auxiliary = this
                maxListener.adHolder = ad
                maxListener.callbackSink = loadCallback
                maxListener.primary = AtomicReference<Any?>()
                ad.setListener(maxListener)
                ad.loadAd()
            }

            else -> {
                val adUnitId = parameter.adUnitId
                // TopOn needs the app context, so loadParameter must be a SceneContext here. The
                // listener is attached before load() is called.
                val context = (loadParameter as SceneContext).appContext
                val interstitial = ATInterstitial(context, adUnitId)
                val topOnListener = TopOnInterstitialListener()
                topOnListener.ad = interstitial
                topOnListener.loader = this
                topOnListener.loadCallback = loadCallback
                topOnListener.showListener = AtomicReference<Any?>()
                interstitial.setAdListener(topOnListener)
                interstitial.load()
            }
        }
    }
}

/**
 * 上报加载失败并通知回调
 */
fun AdxInterstitialLoader.failLoad(
    loadCallback: AdLoadListener2, errorCode: Int, errorMessage: String
) {
    // Every Adx rejection passes through here, so the analytics failure and onAdFailedToLoad
    // always carry the same code and message.
    reportFailure(errorCode, errorMessage, parameter.scene)
    loadCallback.onAdFailedToLoad(errorCode, errorMessage)
}

/** The Adx "SDK init": Adx needs no SDK, so it succeeds at once; its network id is Adx's, 66. */
object CustomFirstConfigRequester : AdLoadRequest() {
    override fun getRetryIndex(): Int = 66

    override fun loadInternal(callback: LoadCallbackForwarder) {
        callback.onSuccess()
    }
}
