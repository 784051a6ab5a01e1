// Stand-in for Google Mobile Ads' preload PreloadCallback (play-services-ads): what MobileAds.startPreload reports.
package com.google.android.gms.ads.preload

interface PreloadCallback {
    fun onAdsAvailable(preloadConfig: PreloadConfiguration)
    fun onAdsExhausted(preloadConfig: PreloadConfiguration)
}
