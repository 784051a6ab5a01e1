// Stand-in for AnyThink/TopOn's ATNative (native ad loader): makeAdRequest reports loaded (or failed when
// ATSDK.failLoads); getNativeAd hands the loaded ad out once. No network.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) { this.listener = listener; }
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATNativeNetworkListener l = listener;
            if (ATSDK.failLoads) {
                if (l != null) l.onNativeAdLoadFail(AdError.noFill());
                return;
            }
            loaded = new NativeAd(placementId);
            if (l != null) l.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        // Unlike the SDK, isLoading stays false here even while a request is posted. The ad counts
        // as ready only between a successful request and getNativeAd.
        return new ATAdStatusInfo(loaded != null, loaded != null ? loaded.adInfo : null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
