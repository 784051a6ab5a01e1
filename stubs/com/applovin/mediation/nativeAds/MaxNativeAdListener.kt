// Stand-in for AppLovin MAX MaxNativeAdListener (applovin-sdk): what MaxNativeAdLoader reports.
package com.applovin.mediation.nativeAds

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
    open fun onNativeAdExpired(ad: MaxAd) {}
}

/** The native assets of a MaxAd; the stand-in's ads have none. */
abstract class MaxNativeAd
