// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads): load reports loaded (or failed when
// MobileAds.failLoads), show reports shown, impression, the paid value, the reward and dismissed. No network.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandInAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenStandInAd {
    RewardedAd(String adUnitId) {
        super(adUnitId);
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

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showWith(() -> {
            // The reward here is always 1 of type "reward", whereas the real SDK reports the
            // amount and type set for the ad unit.
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                public int getAmount() { return 1; }
                public String getType() { return "reward"; }
            });
        });
    }
}
