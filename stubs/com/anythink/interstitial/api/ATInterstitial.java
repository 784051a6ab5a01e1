// Stand-in for AnyThink/TopOn's ATInterstitial: load reports loaded (or failed when ATSDK.failLoads); show
// reports shown, the revenue and closed. No network.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdInfo loaded;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) { this.listener = listener; }
    public void setAdRevenueListener(ATAdRevenueListener listener) { this.revenueListener = listener; }
    public boolean isAdReady() { return loaded != null; }
    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loaded != null, loaded); }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATInterstitialListener l = listener;
            if (ATSDK.failLoads) {
                if (l != null) l.onInterstitialAdLoadFail(AdError.noFill());
                return;
            }
            loaded = new ATAdInfo(placementId);
            if (l != null) l.onInterstitialAdLoaded();
        });
    }

    /**
     * Nothing is displayed here, and the activity and config are ignored. On the next main-looper
     * pass the ad is reported shown, paid and closed together, while the SDK closes it only when
     * the user dismisses it.
     */
    public void show(Activity activity, ATShowConfig showConfig) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATAdInfo info = loaded;
            ATInterstitialListener l = listener;
            if (info == null) return;
            loaded = null;
            if (l != null) l.onInterstitialAdShow(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
            if (l != null) l.onInterstitialAdClose(info);
        });
    }
}
