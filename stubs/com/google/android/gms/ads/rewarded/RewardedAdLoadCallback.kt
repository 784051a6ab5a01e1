// Stand-in for Google Mobile Ads' rewarded load callback (play-services-ads).
package com.google.android.gms.ads.rewarded

abstract class RewardedAdLoadCallback : com.google.android.gms.ads.AdLoadCallback<RewardedAd>()
