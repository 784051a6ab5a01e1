// Stand-in for Google Mobile Ads' ResponseInfo: the stand-in's ads are served by the AdMob network source.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class ResponseInfo {
    private final AdapterResponseInfo loaded;

    public ResponseInfo(String adUnitId) {
        Bundle credentials = new Bundle();
        credentials.putString("pubid", adUnitId);
        loaded = new AdapterResponseInfo("5450213213286189855", credentials);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loaded; }
}
