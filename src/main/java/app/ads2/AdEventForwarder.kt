/*
 * Passes ad callbacks on to a delegate, logging each impression, click and close first.
 * Impressions and load failures are also sent as scene show events for the holder's scene.
 */
package app.ads2

import ad.display.AdLoadListener

class AdEventForwarder(
	delegate: AdLoadListener,
	val info: NativeTemplateHolder,
) : AdEventListener {
	val delegate: AdEventListener = delegate

	override fun onAdImpression() {
		logEvent("SoldavanMobileAds", NativeAdCallbackLog(info, delegate, 0))
		SceneAdShowEvent(
			info.sceneName,
			3,
			200,
			"Advertisement display success",
		).send()
		delegate.onAdImpression()
	}

	override fun onAdClicked() {
		logEvent("SoldavanMobileAds", NativeAdCallbackLog(info, delegate, 1))
		delegate.onAdClicked()
	}

	override fun onAdClosed() {
		logEvent("SoldavanMobileAds", NativeAdCallbackLog(info, delegate, 2))
		delegate.onAdClosed()
	}

	override fun onAdFailedToLoad2(
		code: Int,
		message: String,
	) {
		SceneAdShowEvent(
			info.sceneName,
			3,
			code,
			message,
		).send()
		// Failures with code -1023 are still reported as a scene event, but the delegate never
		// hears about them.
		if (code != -1023) {
			delegate.onAdFailedToLoad2(code, message)
		}
	}
}
