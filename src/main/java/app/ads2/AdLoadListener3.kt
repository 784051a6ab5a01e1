/*
 * Reports a banner ad's lifecycle: impression, click and close each log an ImpressionLogger with
 * codes 0, 1 and 2, and the two failure callbacks log a ShowFailureLogger ending in 1 or 0.
 * Impressions and both failures also track an AdPvGapDetectionEvent and a SceneAdShowEvent for the
 * scene, the impression with status 200 and the failures with the given error code and message.
 */
package app.ads2

import app.ads.AdTrackerBase

class AdLoadListener3(
    val adUnitConfig: PlatformBannerAdLoadAndShowParameter,
    val onClosedCallback: (() -> Unit)? = null
) : AdLoadListener2, AdEventListener {
    override fun onAdLoaded(adTracker: AdTrackerBase) {
        val baseAd = adTracker as BannerAdBase
    }

    override fun onAdImpression() {
        logEvent("SampleMobileAds", ImpressionLogger(adUnitConfig, 0))
        AdPvGapDetectionEvent(adUnitConfig.sceneName, 5).track()

        SceneAdShowEvent(adUnitConfig.sceneName, 5, 200, "Advertisement display success").track()
    }

    override fun onAdClicked() {
        logEvent("SampleMobileAds", ImpressionLogger(adUnitConfig, 1))
    }

    override fun onAdClosed() {
        logEvent("SampleMobileAds", ImpressionLogger(adUnitConfig, 2))
        // Runs after the close has been logged, and only if a callback was passed in.
        onClosedCallback?.invoke()
    }

    override fun onAdFailedToLoad(errorCode: Int, errorMsg: String) {
        logEvent("SampleMobileAds", ShowFailureLogger(adUnitConfig, errorCode, errorMsg, 1))

        AdPvGapDetectionEvent(adUnitConfig.sceneName, 5).track()
        SceneAdShowEvent(adUnitConfig.sceneName, 5, errorCode, errorMsg).track()
    }

    override fun onAdFailedToLoad2(errorCode: Int, errorMsg: String) {
        logEvent("SampleMobileAds", ShowFailureLogger(adUnitConfig, errorCode, errorMsg, 0))

        AdPvGapDetectionEvent(adUnitConfig.sceneName, 5).track()
        SceneAdShowEvent(adUnitConfig.sceneName, 5, errorCode, errorMsg).track()
    }
}
