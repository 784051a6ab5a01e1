// Stand-in for Google Mobile Ads (play-services-ads): AdapterStatus, as MobileAds.initialize reports it.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
    int getLatency();
}
