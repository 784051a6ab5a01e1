// Stand-in for AppLovin MAX MaxNativeAdLoader (applovin-sdk): loadAd reports a loaded ad without a view
// (or failed when AppLovinSdk.failLoads); render reports the revenue.
package com.applovin.mediation.nativeAds;

import com.applovin.impl.mediation.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setNativeAdListener(MaxNativeAdListener listener) { this.nativeAdListener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public void loadAd() {
        StandInAd.post(() -> {
            MaxNativeAdListener l = nativeAdListener;
            if (l == null) return;
            if (AppLovinSdk.failLoads) l.onNativeAdLoadFailed(adUnitId, StandInAd.noFill());
            else l.onNativeAdLoaded(null, new StandInAd(adUnitId, MaxAdFormat.NATIVE));
        });
    }

    /**
     * Binds no assets into the view and always returns true; the SDK fills the view from the ad
     * and returns whether that succeeded.
     */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxAdRevenueListener l = revenueListener;
        if (l != null) StandInAd.post(() -> l.onAdRevenuePaid(ad));
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        nativeAdListener = null;
        revenueListener = null;
    }
}
