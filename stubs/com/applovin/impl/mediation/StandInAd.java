// Stand-in plumbing for the AppLovin MAX stand-ins (not SDK API): the MaxAd every stand-in load gives
// (network "AppLovin", placement = ad unit, revenue = AppLovinSdk.revenue), the no-fill MaxError and the reward.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public final class StandInAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }
    public MaxAdFormat getFormat() { return format; }
    /**
     * Every ad gets the same values here: network "AppLovin", placement equal to the ad unit id,
     * revenue from AppLovinSdk.revenue and precision "exact". A real MaxAd reports the network
     * that filled it and that impression's revenue.
     */
    public String getNetworkName() { return "AppLovin"; }
    public String getNetworkPlacement() { return adUnitId; }
    public double getRevenue() { return AppLovinSdk.revenue; }
    public String getRevenuePrecision() { return "exact"; }
    public MaxAdWaterfallInfo getWaterfall() { return null; }
    public AppLovinSdkUtils.Size getSize() { return new AppLovinSdkUtils.Size(0, 0); }
    public long getRequestLatencyMillis() { return 0; }
    public String getPlacement() { return null; }
    public String getCreativeId() { return null; }
    public String getDspId() { return null; }
    public String getDspName() { return null; }
    public MaxNativeAd getNativeAd() { return null; }

    public static MaxError noFill() {
        return new MaxError() {
            public int getCode() { return 204; }
            public String getMessage() { return "No Fill"; }
            public MaxAdWaterfallInfo getWaterfall() { return null; }
            public String getMediatedNetworkErrorMessage() { return ""; }
            public long getRequestLatencyMillis() { return 0; }
        };
    }

    public static MaxReward reward() {
        return new MaxReward() {
            public int getAmount() { return 1; }
            public String getLabel() { return "reward"; }
        };
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
