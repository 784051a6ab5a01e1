// Stand-in for AppLovin MAX MaxRewardedAd (applovin-sdk): see FullscreenStandIn for what load and show report.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.impl.mediation.FullscreenStandIn;
import com.applovin.mediation.MaxAdFormat;

public class MaxRewardedAd extends FullscreenStandIn {
    private MaxRewardedAd(String adUnitId, AppLovinSdk sdk, Context context) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }
}
