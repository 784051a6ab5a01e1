// Stand-in for Google Mobile Ads' mediation interfaces (play-services-ads) that the app's adapter code
// implements or calls. No behaviour of their own.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

/**
 * Empty here; the SDK's interface declares the request and show methods an adapter implements.
 */
interface MediationInterstitialAdapter

interface MediationNativeAdapter

interface MediationInterstitialListener {
    fun onAdLoaded(adapter: MediationInterstitialAdapter)
    fun onAdFailedToLoad(adapter: MediationInterstitialAdapter, adError: AdError)
    fun onAdOpened(adapter: MediationInterstitialAdapter)
    fun onAdClosed(adapter: MediationInterstitialAdapter)
    fun onAdLeftApplication(adapter: MediationInterstitialAdapter)
    fun onAdClicked(adapter: MediationInterstitialAdapter)
}

interface MediationNativeListener {
    fun onAdLoaded(adapter: MediationNativeAdapter, mapper: UnifiedNativeAdMapper)
    fun onAdFailedToLoad(adapter: MediationNativeAdapter, adError: AdError)
    fun onAdOpened(adapter: MediationNativeAdapter)
    fun onAdClosed(adapter: MediationNativeAdapter)
    fun onAdClicked(adapter: MediationNativeAdapter)
    fun onAdImpression(adapter: MediationNativeAdapter)
}

interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    fun onSuccess(mediationAd: MediationAdT): MediationAdCallbackT
    fun onFailure(adError: AdError)
}

/**
 * Empty here, while the SDK's declares showAd.
 */
interface MediationAppOpenAd

interface MediationAppOpenAdCallback

class MediationAppOpenAdConfiguration

/**
 * Empty here; the SDK's also declares the banner request and view getter.
 */
interface MediationBannerAdapter

interface MediationBannerListener {
    fun onAdLoaded(adapter: MediationBannerAdapter)
    fun onAdFailedToLoad(adapter: MediationBannerAdapter, adError: AdError)
    fun onAdOpened(adapter: MediationBannerAdapter)
    fun onAdClosed(adapter: MediationBannerAdapter)
    fun onAdLeftApplication(adapter: MediationBannerAdapter)
    fun onAdClicked(adapter: MediationBannerAdapter)
}

interface MediationInterstitialAd {
    fun showAd(context: android.content.Context)
}

interface MediationInterstitialAdCallback {
    fun onAdOpened()
    fun onAdClosed()
    fun reportAdImpression()
    fun reportAdClicked()
    fun onAdLeftApplication()
    fun onAdFailedToShow(adError: AdError)
}

interface MediationRewardedAd {
    fun showAd(context: android.content.Context)
}

interface MediationRewardedAdCallback {
    fun onAdOpened()
    fun onAdClosed()
    fun reportAdImpression()
    fun reportAdClicked()
    fun onAdFailedToShow(adError: AdError)
    fun onUserEarnedReward()
}
