/*
 * Wraps one Adx interstitial built from server config. isReady allows a show only under a per-day
 * impression cap and after a minimum gap since the last close; both values are read from shared
 * preferences that AdxInterstitialCallback writes. newSession opens a fullscreen web activity and
 * hands it an AdxInterstitialCallback through a static slot. The caller's callback, kept in
 * listener, receives the forwarded events. Every close goes through showAd, which reports it once
 * per ad.
 */
package app.ads.interstitial

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.ads2.ActivitySceneHolder
import app.ads2.AdEventListener2
import app.ads2.AdExtraMarker
import app.ads2.AdRequestTask
import app.ads2.AdShowCallback
import app.ads2.SessionAdParameter
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.ads2.getPlatform
import app.ads2.logEvent
import app.ads2.SceneAdManager
import app.event.LoadGate
import app.revenue.RevenuePrecision
import soldavan.multiplatform.adx.FullscreenAdWebActivity
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Adx 的广告实现
 */
class AdxInterstitialAd(
    //基础数据
    val url: String,
    val revenue: Double,
    val currencyCode: String,
    val precision: RevenuePrecision,

    //控制数据
    val maxImpressionsPerDay: Int,
    val impressionIntervalMinutes: Long,

    //父类使用
    parameter: SessionAdParameter,
) : AdRequestTask(2) {

    val parameter: SessionAdParameter = parameter

    override fun getAdSession(): SessionAdParameter = parameter

    override fun isReady(): Boolean {
        //能否展示广告进行条件检测：
        val impressionTracker = AdImpressionTracker.getInstance(parameter.adUnitId)
        // A negative cap turns off the daily limit. Otherwise the stored count, reset first if the
        // day changed, must stay below the cap; for example, a cap of 3 allows shows at counts 0,
        // 1 and 2.
        val impressionsOfToday = if (maxImpressionsPerDay >= 0) {
            impressionTracker.ensureDailyReset()
            val storage = getPlatform().cache
            val preferences = SceneAdManager.getSharedPrefs(storage.context as Context)
            val impressions = synchronized(storage.lock) {
                // This key literal must stay equal to the tracker's count key for the same ad unit
                // id.
                preferences.getInt("SoldavanAdxAdImpressionCount_of_" + impressionTracker.adUnitId, 0)
                    .coerceAtLeast(0)
            }
            impressions < maxImpressionsPerDay
        } else true

        val canShowAdAfterTimeInterval = let {
            val limitedAdKey = AdImpressionTracker.getInstance(parameter.adUnitId)
            val intervalInMillis = TimeUnit.MINUTES.toMillis(impressionIntervalMinutes)
            val storage = getPlatform().cache
            val preferences = SceneAdManager.getSharedPrefs(storage.context as Context)
            val lastClosedTime = synchronized(storage.lock) {
                preferences.getLong("SoldavanAdxLimitedAdLastClosedTimeInMillis_of_" + limitedAdKey.adUnitId, -1L)
            }

            // 距上次关闭未超过间隔时不能展示
            if (lastClosedTime >= 0L) {
                val currentTimeSpan = SystemClock.elapsedRealtime()
                // Times come from elapsedRealtime. With a 5-minute interval (300000 ms) and a
                // close at 1000000, a current time of 1200000 gives a gap of 200000 and blocks the
                // show, while 1400000 allows it. A current time below the stored one, as after the
                // clock resets on reboot, also allows it.
                !(currentTimeSpan >= lastClosedTime && currentTimeSpan - lastClosedTime <= intervalInMillis)
            } else {
                true
            }
        }

        //合并所有检测结果
        val canShowAd = impressionsOfToday &&
                canShowAdAfterTimeInterval
        return canShowAd
    }

    val listener = AtomicReference<Any?>()
    override fun bindRequest(showCallback: AdShowCallback) {
        //持有callback引用
        listener.set(showCallback)
    }

    /**
     * 执行全屏广告展示逻辑
     */
    override fun newSession(activityHolder: ActivitySceneHolder, showConfig: ShowConfig): AdExtraMarker {
        //提前设定广告回调
        val callback = AdxInterstitialCallback(this)
        val context = activityHolder.activity

        // 全屏广告展示
        val intent = Intent(context, FullscreenAdWebActivity::class.java)
        intent.putExtra("Url", url)
        intent.putExtra("EnableWebContentsDebugging", false)
        // The static listener is set before startActivity so the activity can pick it up.
        // ShowSuccess only means the activity was started; show failures arrive later through the
        // callback.
        FullscreenAdWebActivity.adListener.set(callback)
        context.startActivity(intent)
        return ShowSuccess
    }

    override fun reset() {
        //释放监听
        listener.set(null)
    }

    override fun findRevenue(): Double {
        // Scales revenue by 1000, and the callback reports this as eCPM; for example, revenue
        // 0.002 gives 2.0.
        return revenue * 1000
    }

    override fun getAdType(): Int {
        return -1
    }

    fun showAd() {
        // The gate flips only once, so repeated closes or a later clearState report and forward
        // the close only the first time.
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }
        //直接上报即可
        logEvent("AdxInterstitialAd") { "onAdClosed" }

        //广告关闭事件上报
        trackAdClose(-1, "")
        (this.listener.get() as AdEventListener2?)?.onAdClosed()
    }

    override fun clearState() {
        showAd()
    }
}
