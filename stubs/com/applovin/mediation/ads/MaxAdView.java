// Stand-in for AppLovin MAX MaxAdView (applovin-sdk): an empty banner view (context from AppLovinSdk);
// loadAd reports loaded and the revenue (or failed when AppLovinSdk.failLoads).
package com.applovin.mediation.ads;

import android.widget.FrameLayout;
import com.applovin.impl.mediation.StandInAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.context());
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    /**
     * The view stays empty and reports revenue right after the load, while the SDK's banner shows
     * the creative in this view.
     */
    public void loadAd() {
        StandInAd.post(() -> {
            MaxAdViewAdListener l = listener;
            if (l == null) return;
            if (AppLovinSdk.failLoads) {
                l.onAdLoadFailed(adUnitId, StandInAd.noFill());
                return;
            }
            MaxAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
            l.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
