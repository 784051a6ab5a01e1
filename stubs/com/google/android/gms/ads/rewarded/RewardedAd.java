// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads): load reports loaded (or failed when
// MobileAds.failLoads), show reports shown, impression, the paid value, the reward and dismissed. No network.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) callback.onAdFailedToLoad(MobileAds.noFill());
            else callback.onAdLoaded(new RewardedAd(adUnitId));
        });
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return MobileAds.isPreloaded(adUnitId);
    }

    public static RewardedAd pollAd(Context context, String adUnitId) {
        return MobileAds.takePreloaded(adUnitId) ? new RewardedAd(adUnitId) : null;
    }

    public String getAdUnitId() { return adUnitId; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(MobileAds.paidValue());
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                public int getAmount() { return 1; }
                public String getType() { return "reward"; }
            });
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
