/*
 * Forwards full-screen ad events from the Google Mobile Ads SDK to one listener whose type is
 * picked by order. Orders 0 to 3 treat listener as a holder, call the base method and pass each
 * event to the holder's callback. Order 4 is an interstitial wrapper, 5 an app-open wrapper and
 * every other value a rewarded wrapper. For these, each event is logged with AdEventLogger,
 * tracked with the ad's adapter info and passed to the listener in responseCallbackRef, and the ad
 * is dropped once it is dismissed or fails to show.
 */
package app.fullscreen

import app.ads2.AdEventListener2
import app.ads2.AdEventLogger
import app.ads2.logEvent
import app.ads3.AppOpenAdWrapper
import app.ads3.InterstitialAdWrapper
import app.ads3.RewardedAdWrapper
import app.ads3.resolveAdapterInfo
import app.holders.BannerHolder
import app.holders.NativeHolder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * order must match the runtime type of listener; a mismatch throws ClassCastException when the
 * first event arrives.
 */
class FullScreenAdCallback(@JvmField val listener: Any?, @JvmField val order: Int) :
	FullScreenContentCallback() {

	override fun onAdDismissedFullScreenContent() {
		when (order) {
			0 -> {
				// Holder orders call the base method first and then the holder's callback; the
				// wrapper orders skip the base method.
				super.onAdDismissedFullScreenContent()
				(listener as ChatMessageHolder).callback.onAdClosed()
			}

			1 -> {
				super.onAdDismissedFullScreenContent()
				(listener as AdFullscreenHolder).callback.onAdClosed()
			}

			2 -> {
				super.onAdDismissedFullScreenContent()
				(listener as BannerHolder).callback.onAdClosed()
			}

			3 -> {
				super.onAdDismissedFullScreenContent()
				(listener as NativeHolder).callback.onAdClosed()
			}

			4 -> {
				// Each event logs its own AdEventLogger number across the wrapper orders: 25
				// impression, 26 dismissal, 27 shown, 28 click.
				logEvent("AdmobInterstitialAd", AdEventLogger(26))
				val l = listener as InterstitialAdWrapper
				// reportAdInfo runs while the wrapper still holds the ad; the reference is cleared
				// only after it.
				l.reportAdInfo()
				l.interstitialAd = null
			}

			5 -> {
				logEvent("AdmobOpenAd", AdEventLogger(26))
				val l = listener as AppOpenAdWrapper
				l.reportAdInfo()
				l.appOpenAd = null
			}

			else -> {
				logEvent("AdmobRewardedAd", AdEventLogger(26))
				val l = listener as RewardedAdWrapper
				l.reportAdInfo()
				l.rewardedAd = null
			}
		}
	}

	override fun onAdFailedToShowFullScreenContent(e: AdError) {
		when (order) {
			0 -> {
				super.onAdFailedToShowFullScreenContent(e)
				(listener as ChatMessageHolder).callback.onAdFailedToShow(e.code, e.toString())
			}

			1 -> {
				super.onAdFailedToShowFullScreenContent(e)
				(listener as AdFullscreenHolder).callback.onAdFailedToShow(e.code, e.toString())
			}

			2 -> {
				super.onAdFailedToShowFullScreenContent(e)
				(listener as BannerHolder).callback.onAdFailedToShow(e.code, e.toString())
			}

			3 -> {
				super.onAdFailedToShowFullScreenContent(e)
				(listener as NativeHolder).callback.onAdFailedToShow(e.code, e.toString())
			}

			4 -> {
				val ad = listener as InterstitialAdWrapper
				// Adapter info must be read before the ad is cleared at the end of the branch; if
				// no info resolves, the failure is tracked with source id -1 and an empty
				// placement id.
				val info = ad.interstitialAd?.responseInfo.resolveAdapterInfo()
				val code = e.code
				val message = e.message
				ad.trackAdShowFailed(code, info?.adSourceId ?: -1, message, info?.adSourcePlacementId ?: "")
				(ad.responseCallbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, message)
				ad.interstitialAd = null
			}

			5 -> {
				val ad = listener as AppOpenAdWrapper
				val info = ad.appOpenAd?.responseInfo.resolveAdapterInfo()
				val code = e.code
				val message = e.message
				ad.trackAdShowFailed(code, info?.adSourceId ?: -1, message, info?.adSourcePlacementId ?: "")
				(ad.responseCallbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, message)
				ad.appOpenAd = null
			}

			else -> {
				val ad = listener as RewardedAdWrapper
				val code = e.code
				val message = e.message
				// The rewarded branch reads info after code and message, but still before
				// rewardedAd is nulled.
				val info = ad.rewardedAd?.responseInfo.resolveAdapterInfo()
				ad.trackAdShowFailed(code, info?.adSourceId ?: -1, message, info?.adSourcePlacementId ?: "")
				(ad.responseCallbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, message)
				ad.rewardedAd = null
			}
		}
	}

	override fun onAdImpression() {
		when (order) {
			0 -> {
				super.onAdImpression()
				(listener as ChatMessageHolder).callback.onAdImpression()
			}

			1 -> {
				super.onAdImpression()
				(listener as AdFullscreenHolder).callback.onAdImpression()
			}

			2 -> {
				super.onAdImpression()
				(listener as BannerHolder).callback.onAdImpression()
			}

			3 -> {
				super.onAdImpression()
				(listener as NativeHolder).callback.onAdImpression()
			}

			4 -> {
				logEvent("AdmobInterstitialAd", AdEventLogger(25))
				val l = listener as InterstitialAdWrapper
				// Impressions are tracked with the same -1 and empty-string fallbacks, and the
				// wrapper's listener hears this as onAdShown.
				val info = l.interstitialAd?.responseInfo.resolveAdapterInfo()
				l.trackAdShow(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdShown()
			}

			5 -> {
				logEvent("AdmobOpenAd", AdEventLogger(25))
				val l = listener as AppOpenAdWrapper
				val info = l.appOpenAd?.responseInfo.resolveAdapterInfo()
				l.trackAdShow(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdShown()
			}

			else -> {
				logEvent("AdmobRewardedAd", AdEventLogger(25))
				val l = listener as RewardedAdWrapper
				val info = l.rewardedAd?.responseInfo.resolveAdapterInfo()
				l.trackAdShow(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdShown()
			}
		}
	}

	override fun onAdShowedFullScreenContent() {
		when (order) {
			0 -> {
				super.onAdShowedFullScreenContent()
				(listener as ChatMessageHolder).callback.onAdOpened()
			}

			1 -> {
				super.onAdShowedFullScreenContent()
				(listener as AdFullscreenHolder).callback.onAdOpened()
			}

			2 -> {
				super.onAdShowedFullScreenContent()
				(listener as BannerHolder).callback.onAdOpened()
			}

			3 -> {
				super.onAdShowedFullScreenContent()
				(listener as NativeHolder).callback.onAdOpened()
			}

			// The wrapper orders only log the open; unlike orders 0 to 3, they send no open event
			// to a listener.
			4 -> logEvent("AdmobInterstitialAd", AdEventLogger(27))

			5 -> logEvent("AdmobOpenAd", AdEventLogger(27))

			else -> logEvent("AdmobRewardedAd", AdEventLogger(27))
		}
	}

	override fun onAdClicked() {
		when (order) {
			0 -> {
				super.onAdClicked()
				(listener as ChatMessageHolder).callback.onAdClicked()
			}

			1 -> {
				super.onAdClicked()
				(listener as AdFullscreenHolder).callback.onAdClicked()
			}

			2 -> {
				super.onAdClicked()
				(listener as BannerHolder).callback.onAdClicked()
			}

			3 -> {
				super.onAdClicked()
				(listener as NativeHolder).callback.onAdClicked()
			}

			4 -> {
				logEvent("AdmobInterstitialAd", AdEventLogger(28))
				val l = listener as InterstitialAdWrapper
				val info = l.interstitialAd?.responseInfo.resolveAdapterInfo()
				// Clicks are tracked and forwarded like impressions without clearing the ad, so
				// later events can still resolve its adapter info.
				l.trackAdClick(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdClicked()
			}

			5 -> {
				logEvent("AdmobOpenAd", AdEventLogger(28))
				val l = listener as AppOpenAdWrapper
				val info = l.appOpenAd?.responseInfo.resolveAdapterInfo()
				l.trackAdClick(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdClicked()
			}

			else -> {
				logEvent("AdmobRewardedAd", AdEventLogger(28))
				val l = listener as RewardedAdWrapper
				val info = l.rewardedAd?.responseInfo.resolveAdapterInfo()
				l.trackAdClick(info?.adSourceId ?: -1, info?.adSourcePlacementId ?: "")
				(l.responseCallbackRef.get() as AdEventListener2?)?.onAdClicked()
			}
		}
	}
}
