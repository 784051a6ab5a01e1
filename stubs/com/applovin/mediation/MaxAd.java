// Stand-in for AppLovin MAX MaxAd (applovin-sdk): a loaded MAX ad.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();
    MaxAdFormat getFormat();
    String getNetworkName();
    String getNetworkPlacement();
    double getRevenue();
    String getRevenuePrecision();
    MaxAdWaterfallInfo getWaterfall();
    AppLovinSdkUtils.Size getSize();
    long getRequestLatencyMillis();
    String getPlacement();
    String getCreativeId();
    String getDspId();
    String getDspName();
    MaxNativeAd getNativeAd();
}
