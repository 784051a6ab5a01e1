package app.fullscreen

/**
 * A mediation adapter's holder of the ad callback that FullScreenAdCallback orders 0 to 3 forward
 * opened, impression, click, close and show-failure events to.
 */
class AdFullscreenHolder(@JvmField val callback: MediationAdCallback)

typealias ChatMessageHolder = AdFullscreenHolder

/** The events a fullscreen ad reports back to the mediation adapter that loaded it. */
interface MediationAdCallback {
    fun onAdOpened()

    fun onAdImpression()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdFailedToShow(code: Int, message: String)
}
