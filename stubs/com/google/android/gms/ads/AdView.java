// Stand-in for Google Mobile Ads' AdView (banner): an empty view; loadAd reports loaded (or failed when
// MobileAds.failLoads), then an impression and the paid value.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public AdListener getAdListener() { return adListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }
    public ResponseInfo getResponseInfo() { return responseInfo; }

    /**
     * Sends no request, unlike the SDK: posts no fill if MobileAds.failLoads, else loaded,
     * impression and paid value at once; with no AdListener it does nothing.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener == null) return;
            if (MobileAds.failLoads) {
                listener.onAdFailedToLoad(MobileAds.noFill());
                return;
            }
            responseInfo = new ResponseInfo(adUnitId);
            listener.onAdLoaded();
            listener.onAdImpression();
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(MobileAds.paidValue());
        });
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }
}
