// Stand-in for Google Mobile Ads (play-services-ads): InitializationStatus, as MobileAds.initialize reports it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
    java.util.Map<String, AdapterStatus> getAdapterStatusMap();
}
