// Stand-in for AppLovin MAX MaxInterstitialAd (applovin-sdk): see FullscreenStandIn for what load and show report.
package com.applovin.mediation.ads;

import com.applovin.impl.mediation.FullscreenStandIn;
import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullscreenStandIn {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
