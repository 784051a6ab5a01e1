// Stand-in for Google Mobile Ads' AbstractAdViewAdapter (play-services-ads): the AdMob adapter type the native
// mediation listener reports to. No behaviour of its own.
package com.google.ads.mediation

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationNativeAdapter

abstract class AbstractAdViewAdapter : MediationInterstitialAdapter, MediationNativeAdapter
