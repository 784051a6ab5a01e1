/*
 * Receives events from the fullscreen ad web activity for one AdxInterstitialAd. It updates the
 * stored state that the ad's isReady reads, reports analytics through the ad, and then forwards
 * each event to the ad's listener if one is still bound.
 */
package app.ads.interstitial

import android.content.Context
import android.os.SystemClock
import app.ads2.AdEventListener2
import app.ads2.AdPaidInfo
import app.ads2.getPlatform
import app.ads2.logEvent
import app.ads2.SceneAdManager

/**
 * 全屏广告网页的广告回调接口实现
 */
class AdxInterstitialCallback(private val ad: AdxInterstitialAd) : AdEventListener2 {
    override fun onAdShown() {
        //记录日展示次数
        val impressionTracker = AdImpressionTracker.getInstance(ad.parameter.adUnitId)
        // The reset runs first so that the first show of a new day counts from zero rather than
        // from yesterday's total.
        impressionTracker.ensureDailyReset()
        val storage = getPlatform().cache
        val preferences = SceneAdManager.getSharedPrefs(storage.context as Context)
        val oldValue = synchronized(storage.lock) {
            preferences.getInt("SoldavanAdxAdImpressionCount_of_" + impressionTracker.adUnitId, 0)
        }
        // For example, a stored count of 2 is written back as 3, which isReady then compares with
        // the daily cap.
        val newValue = oldValue + 1
        val editorPreferences = SceneAdManager.getSharedPrefs(storage.context as Context)
        synchronized(storage.lock) {
            val editor = editorPreferences.edit()
            editor.putInt("SoldavanAdxAdImpressionCount_of_" + impressionTracker.adUnitId, newValue)
            editor.apply()
        }

        //记录广告展示曝光数据
        ad.trackAdRevenue(
            AdPaidInfo(
                revenue = ad.revenue,
                eCPM = ad.findRevenue(),
                currencyCode = ad.currencyCode,
                precision = ad.precision,
                networkId = ad.parameter.priority,
                adSourceId = -1,
                adSourcePlacementId = "",
                adUnitId = ad.parameter.adUnitId,
            )
        )
        // The revenue report just above runs before this show event, and its eCPM field is
        // findRevenue, which is revenue times 1000.
        ad.trackAdShow(-1, "")

        // 通知回调
        (ad.listener.get() as AdEventListener2?)?.onAdShown()
    }

    override fun onAdFailedToShow(errorCode: Int, message: String) {
        //上报广告展示失败事件
        ad.trackAdShowFailed(errorCode, -1, message, "")

        // 通知回调
        (ad.listener.get() as AdEventListener2?)?.onAdFailedToShow(errorCode, message)
    }

    override fun onAdClicked() {
        //直接上报即可
        logEvent("AdxInterstitialAd") { "onAdClicked" }

        //上报广告点击事件
        ad.trackAdClick(-1, "")

        // 通知回调
        (ad.listener.get() as AdEventListener2?)?.onAdClicked()
    }

    override fun onAdClosed() {
        //记录广告关闭时间
        val limitedAdKey = AdImpressionTracker.getInstance(ad.parameter.adUnitId)
        val platform = getPlatform()
        // The close time is taken from elapsedRealtime and saved under the key that isReady reads,
        // so the interval gate starts now. showAd then reports the close once and notifies the
        // listener.
        val currentTimeSpan = SystemClock.elapsedRealtime()
        val storage = platform.cache
        val preferences = SceneAdManager.getSharedPrefs(storage.context as Context)
        synchronized(storage.lock) {
            val editor = preferences.edit()
            editor.putLong("SoldavanAdxLimitedAdLastClosedTimeInMillis_of_" + limitedAdKey.adUnitId, currentTimeSpan)
            editor.apply()
        }

        //处理广告关闭
        ad.showAd()
    }
}
