// Stand-in for Google Mobile Ads' AdLoader (native ads): loadAd hands a NativeAd to the loaded listener
// (or reports failed to the AdListener when MobileAds.failLoads).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onLoaded = builder.onLoaded;
        adListener = builder.adListener;
    }

    /**
     * Sends no request, unlike the SDK: posts no fill if MobileAds.failLoads, else a new NativeAd.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) {
                if (adListener != null) adListener.onAdFailedToLoad(MobileAds.noFill());
            } else if (onLoaded != null) {
                onLoaded.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { onLoaded = listener; return this; }
        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }
        /**
         * Ignored here; the SDK applies the options.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
