/*
 * Builds a value chosen by kind, but only when invoke is called. Kind 0 runs a once-per-day
 * tracking step, and kind 1 tears down Mixin's pending gates. Every other kind returns a log
 * message or key string that embeds adUnit. Because callers hold it as a Function0, the work and
 * the string building are deferred until invoke runs.
 */
package app.ads2

/**
 * 将函数方式替换为Function0方式的消息提供器的包装类
 */
internal class MessageSupplier : Function0<Any> {
    private val adUnit: String
    private val kind: Int
    /**
     * Both fields are fixed at construction, and invoke reads them on every call.
     */
    constructor(name: String, action: Int) {
        this.adUnit = name
        this.kind = action
    }
    override fun invoke(): Any {
        return when (kind) {
            // Compares the stored date with today. For example, if yesterday's date is stored, it
            // stores today and tracks once, and a second call on the same day does nothing.
            0 -> run {
                val settings = getPlatform()
                val today = getTodayDate()
                val key = AdStorageKey.SoldavanABTestAnalysisLastDate
                val storedDate = settings.cache.getString(key)
                // Only track once per day
                if (storedDate == null || storedDate.isEmpty() || storedDate != today) {
                    settings.cache.setString(key, today)
                    AttributionCampaignAnalyzer(adUnit, 1).track()
                }
                Unit
            }
            // Marks Mixin as not pending, then for each gate cancels its job if there is one, runs
            // its completion and drops the gate.
            1 -> run {
                Mixin.pending = false
                // Removing through the iterator keeps the loop valid while the collection shrinks.
                val iterator = Mixin.gates.iterator()
                while (iterator.hasNext()) {
                    val gate: Zipper = iterator.next()
                    val localJob = gate.localJob
                    if (localJob != null) {
                        localJob.cancel(null)
                    }
                    gate.completion()
                    iterator.remove()
                }
                // The stage is cleared and rejected only when it equals this adUnit.
                if (Mixin.stage == adUnit) {
                    Mixin.stage = null
                    Mixin.reject()
                }
                Unit
            }
            // Kinds 2 and 3 yield the same key. For example, adUnit "abc" gives
            // AutomationAdConsecutiveLoadFailuresCountByAdUnitId_abc.
            2 -> {
                "AutomationAdConsecutiveLoadFailuresCountByAdUnitId" + "_" + adUnit
            }
            3 -> {
                "AutomationAdConsecutiveLoadFailuresCountByAdUnitId" + "_" + adUnit
            }
            4 -> {
                "tryPreloadSharedAdWhenAdResponse" + ": " + "sceneName=" + adUnit
            }
            5 -> {
                "onPageStarted" + ": " + "url=" + adUnit
            }
            6 -> {
                "showInterstitialAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdFailedToShowFullScreenContent"
            }
            7 -> {
                "showInterstitialAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdClicked"
            }
            8 -> {
                "showInterstitialAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdDismissedFullScreenContent"
            }
            9 -> {
                "showNativeAd" + "(" + adUnit + ")" + "." + "AdListener" + "." + "onAdClicked"
            }
            10 -> {
                "showNativeAd" + "(" + adUnit + ")" + "." + "AdListener" + "." + "onAdImpression"
            }
            11 -> {
                "showNativeAd" + "(" + adUnit + ")" + "." + "AdListener" + "." + "onAdClosed"
            }
            12 -> {
                "showRewardVideoAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdFailedToShowFullScreenContent"
            }
            13 -> {
                "showRewardVideoAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdClicked"
            }
            else -> {
                "showRewardVideoAd" + "(" + adUnit + ")" + "." + "FullScreenContentCallback" + "." + "onAdDismissedFullScreenContent"
            }
        }
    }
}
