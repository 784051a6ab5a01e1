// Stand-in for the AdMob Vungle mediation adapter's interstitial adapter (com.google.ads.mediation:vungle).
package com.vungle.mediation

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter

class VungleInterstitialAdapter : MediationInterstitialAdapter
