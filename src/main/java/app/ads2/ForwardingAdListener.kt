/*
 * Passes every native ad event to a delegate. Two SceneConfig flags decide whether SceneAdManager
 * is also asked to request a new ad, built from the holder's parameters, after a failed load or
 * after an impression. Clicks and closes are only forwarded.
 */
package app.ads2

public class ForwardingAdListener(
    private val delegate: AdEventListener,
    private val settings: SceneConfig,
    private val adInfo: NativeTemplateHolder,
) : AdEventListener {
    public override fun onAdFailedToLoad2(code: Int, message: String): Unit {
        delegate.onAdFailedToLoad2(code, message)
        if (settings.allowPreloadWhenAdFailedToShow) {
            SceneAdManager.requestAd(adInfo.toAdRequestParams(), null)
        }
    }

    public override fun onAdClicked(): Unit = delegate.onAdClicked()

    public override fun onAdClosed(): Unit = delegate.onAdClosed()

    public override fun onAdImpression(): Unit {
        delegate.onAdImpression()
        // The delegate hears of the impression before the next ad is requested.
        if (settings.allowPreloadWhenNativeAdImpressed) {
            SceneAdManager.requestAd(adInfo.toAdRequestParams(), null)
        }
    }
}
