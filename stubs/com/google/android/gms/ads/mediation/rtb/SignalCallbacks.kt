// Stand-in for Google Mobile Ads' rtb SignalCallbacks (play-services-ads): where an adapter hands its bidding signal.
package com.google.android.gms.ads.mediation.rtb

interface SignalCallbacks {
    fun onSuccess(signals: String)
}
