package app.ads2

import app.ads.AdTrackerBase

/**
 * Logs ad events under "SampleMobileAds". ImpressionLogger codes are 0 for impression, 1 for click
 * and 2 for close.
 */
class AdLoadListener3(
    override val adUnitConfig: AdUnitLoadParameter,
    val onClosedCallback: (() -> Unit)? = null
) : AdLoadListener2, AdEventListener {
    override fun onAdLoaded(adTracker: AdTrackerBase) {
        val baseAd = adTracker as BaseAd
    }

    override fun onAdImpression() {
        logEvent(
            name = "SampleMobileAds",
            logger = ImpressionLogger(adUnitConfig, 0)
        )
        PvGapDetectionEventHolder(
            sceneName = adUnitConfig.sceneName,
            bar = 5
        ).track()

        // adCode 200 marks a successful display. The failure paths pass the network error code and
        // message instead.
        SceneAdShowEvent(
            sceneName = adUnitConfig.sceneName,
            bar = 5,
            adCode = 200,
            adCodeMsg = "Advertisement display success"
        ).track()
    }

    override fun onAdClicked() {
        logEvent(
            name = "SampleMobileAds",
            logger = ImpressionLogger(adUnitConfig, 1)
        )
    }

    override fun onAdClosed() {
        logEvent(
            name = "SampleMobileAds",
            logger = ImpressionLogger(adUnitConfig, 2)
        )
        // Runs only on close, never on a load failure.
        onClosedCallback?.invoke()
    }

    /**
     * This path logs ShowFailureLogger type 1 and onAdFailedToLoad2 logs type 0. Apart from that,
     * the events sent are the same.
     */
    override fun onAdFailedToLoad(errorCode: Int, errorMsg: String) {
        logEvent(
            name = "SampleMobileAds",
            logger = ShowFailureLogger(
                unitConfig = adUnitConfig,
                errorCode = errorCode,
                errorMsg = errorMsg,
                type = 1
            )
        )

        PvGapDetectionEventHolder(
            sceneName = adUnitConfig.sceneName,
            bar = 5
        ).track()
        SceneAdShowEvent(
            sceneName = adUnitConfig.sceneName,
            bar = 5,
            adCode = errorCode,
            adCodeMsg = errorMsg
        ).track()
    }

    override fun onAdFailedToLoad2(errorCode: Int, errorMsg: String) {
        logEvent(
            name = "SampleMobileAds",
            logger = ShowFailureLogger(
                unitConfig = adUnitConfig,
                errorCode = errorCode,
                errorMsg = errorMsg,
                type = 0
            )
        )

        PvGapDetectionEventHolder(
            sceneName = adUnitConfig.sceneName,
            bar = 5
        ).track()
        SceneAdShowEvent(
            sceneName = adUnitConfig.sceneName,
            bar = 5,
            adCode = errorCode,
            adCodeMsg = errorMsg
        ).track()
    }
}
