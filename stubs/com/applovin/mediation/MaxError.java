// Stand-in for AppLovin MAX MaxError (applovin-sdk): a MAX load or display error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
    String getMessage();
    MaxAdWaterfallInfo getWaterfall();
    String getMediatedNetworkErrorMessage();
    long getRequestLatencyMillis();
}
