// Stand-in for Google Mobile Ads (play-services-ads): OnInitializationCompleteListener, as MobileAds.initialize reports it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
