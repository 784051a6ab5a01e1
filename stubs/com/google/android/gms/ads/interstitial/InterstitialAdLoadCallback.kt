// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads).
package com.google.android.gms.ads.interstitial

abstract class InterstitialAdLoadCallback : com.google.android.gms.ads.AdLoadCallback<InterstitialAd>()
