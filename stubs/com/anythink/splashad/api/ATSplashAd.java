// Stand-in for AnyThink/TopOn's ATSplashAd: loadAd reports loaded (or no ad when ATSDK.failLoads); show
// reports shown, the revenue and dismissed. No network.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdInfo loaded;

    /**
     * This stub ignores fetchAdTimeout, so onAdLoadTimeout never fires and onAdLoaded always gets
     * false. The library ends the load after that many milliseconds and reports the timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) { this.revenueListener = listener; }
    public boolean isAdReady() { return loaded != null; }
    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loaded != null, loaded); }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ATSDK.failLoads) {
                listener.onNoAdError(AdError.noFill());
                return;
            }
            loaded = new ATAdInfo(placementId);
            listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATAdInfo info = loaded;
            if (info == null) return;
            loaded = null;
            listener.onAdShow(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
