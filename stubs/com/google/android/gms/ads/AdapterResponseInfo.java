// Stand-in for Google Mobile Ads' AdapterResponseInfo: ad source id and credentials.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdapterResponseInfo {
    private final String adSourceId;
    private final Bundle credentials;

    AdapterResponseInfo(String adSourceId, Bundle credentials) {
        this.adSourceId = adSourceId;
        this.credentials = credentials;
    }

    public String getAdSourceId() { return adSourceId; }
    public Bundle getCredentials() { return credentials; }
}
