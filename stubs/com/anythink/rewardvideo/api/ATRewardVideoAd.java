// Stand-in for AnyThink/TopOn's ATRewardVideoAd: load reports loaded (or failed when ATSDK.failLoads); show
// reports play start, the revenue, play end, the reward and closed. No network.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdInfo loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) { this.listener = listener; }
    public void setAdRevenueListener(ATAdRevenueListener listener) { this.revenueListener = listener; }
    public boolean isAdReady() { return loaded != null; }
    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loaded != null, loaded); }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATRewardVideoListener l = listener;
            if (ATSDK.failLoads) {
                if (l != null) l.onRewardedVideoAdFailed(AdError.noFill());
                return;
            }
            loaded = new ATAdInfo(placementId);
            if (l != null) l.onRewardedVideoAdLoaded();
        });
    }

    /**
     * Plays nothing: start, revenue, end, reward and closed fire back to back in one posted task,
     * while the library spreads them over playback and the user's close.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATAdInfo info = loaded;
            ATRewardVideoListener l = listener;
            if (info == null) return;
            loaded = null;
            if (l != null) l.onRewardedVideoAdPlayStart(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
            if (l != null) {
                l.onRewardedVideoAdPlayEnd(info);
                l.onReward(info);
                l.onRewardedVideoAdClosed(info);
            }
        });
    }
}
