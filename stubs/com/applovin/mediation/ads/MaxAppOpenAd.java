// Stand-in for AppLovin MAX MaxAppOpenAd (applovin-sdk): see FullscreenStandIn for what load and show report.
package com.applovin.mediation.ads;

import com.applovin.impl.mediation.FullscreenStandIn;
import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenStandIn {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }
}
