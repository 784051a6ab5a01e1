// Stand-in for Google Mobile Ads' AppOpenAd (play-services-ads): load reports loaded (or failed when
// MobileAds.failLoads), show reports shown, impression, the paid value and dismissed. No network.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandInAd;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd extends FullScreenStandInAd {
    AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Sends no request, unlike the SDK: posts no fill if MobileAds.failLoads, else a new ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) callback.onAdFailedToLoad(MobileAds.noFill());
            else callback.onAdLoaded(new AppOpenAd(adUnitId));
        });
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return MobileAds.isPreloaded(adUnitId);
    }

    public static AppOpenAd pollAd(Context context, String adUnitId) {
        return MobileAds.takePreloaded(adUnitId) ? new AppOpenAd(adUnitId) : null;
    }

    public void show(Activity activity) {
        showWith(null);
    }

    public abstract static class AppOpenAdLoadCallback extends com.google.android.gms.ads.AdLoadCallback<AppOpenAd> {
    }
}
