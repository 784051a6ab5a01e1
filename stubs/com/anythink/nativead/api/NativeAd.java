// Stand-in for AnyThink/TopOn's native NativeAd: a self-rendered, text-only ad (title and description from the
// placement, no images); prepare reports the impression and the revenue.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

public class NativeAd {
    final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private ATAdRevenueListener revenueListener;
    private ATNativeEventListener eventListener;

    NativeAd(String placementId) {
        adInfo = new ATAdInfo(placementId);
        material = new ATNativeMaterial("Ad", placementId, "Open");
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) { revenueListener = listener; }
    public void setNativeEventListener(ATNativeEventListener listener) { eventListener = listener; }
    public boolean isNativeExpress() { return false; }
    public ATNativeMaterial getAdMaterial() { return material; }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    /**
     * This stub ignores prepareInfo and reports the impression at once. The library binds those
     * views and reports the impression when the ad is shown.
     */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, adInfo);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(adInfo);
        });
    }

    public void destory() {
        eventListener = null;
        revenueListener = null;
    }
}
