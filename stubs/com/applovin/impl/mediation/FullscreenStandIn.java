// Stand-in plumbing for the AppLovin MAX full-screen ads (not SDK API; the real SDK has an internal base class
// here too): loadAd reports loaded (or failed when AppLovinSdk.failLoads); showAd reports displayed, the
// revenue, the reward (rewarded ads) and hidden.
package com.applovin.impl.mediation;

import android.app.Activity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public abstract class FullscreenStandIn {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    protected FullscreenStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setListener(MaxAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public boolean isReady() { return loaded != null; }

    public void loadAd() {
        StandInAd.post(() -> {
            MaxAdListener l = listener;
            if (AppLovinSdk.failLoads) {
                if (l != null) l.onAdLoadFailed(adUnitId, StandInAd.noFill());
                return;
            }
            loaded = new StandInAd(adUnitId, format);
            if (l != null) l.onAdLoaded(loaded);
        });
    }

    public void showAd() {
        showAd((Activity) null);
    }

    /**
     * Shows nothing: every callback fires in a row on the main thread, while the SDK shows a
     * full-screen ad and calls onAdHidden only after the user closes it.
     */
    public void showAd(Activity activity) {
        StandInAd.post(() -> {
            MaxAd ad = loaded;
            MaxAdListener l = listener;
            if (ad == null) return;
            loaded = null;
            if (l != null) l.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onUserRewarded(ad, StandInAd.reward());
            if (l != null) l.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }
}
