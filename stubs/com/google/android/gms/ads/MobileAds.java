// Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): MobileAds init and the
// preload API. No network: init reports ready, preloaded buffers are counted here. failLoads makes loads fail,
// revenueMicros is the value each paid event reports.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileAds {
    public static volatile boolean failLoads = false;
    public static volatile long revenueMicros = 1000L;
    private static final RequestConfiguration requestConfiguration = new RequestConfiguration();
    private static final Map<String, Integer> buffers = new HashMap<>();
    private static final Map<String, PreloadConfiguration> preloads = new HashMap<>();
    private static PreloadCallback preloadCallback;

    /**
     * Loads no adapters, unlike the SDK: posts completion on the main looper with a single ready
     * entry for MobileAds itself.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> map = new HashMap<>();
        map.put("com.google.android.gms.ads.MobileAds", new AdapterStatus() {
            public String getDescription() { return ""; }
            public int getLatency() { return 0; }
        });
        InitializationStatus status = () -> map;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static boolean startPreload(Context context, List<PreloadConfiguration> configurations, PreloadCallback callback) {
        synchronized (buffers) {
            preloadCallback = callback;
            for (PreloadConfiguration c : configurations) {
                preloads.put(c.getAdUnitId(), c);
                // No ads are fetched, unlike the SDK: the buffer is only a count, the configured
                // size (at least 1), or 0 when failLoads is set, in which case onAdsAvailable is
                // not posted.
                buffers.put(c.getAdUnitId(), failLoads ? 0 : Math.max(c.getBufferSize(), 1));
                if (!failLoads) new Handler(Looper.getMainLooper()).post(() -> callback.onAdsAvailable(c));
            }
        }
        return true;
    }

    public static boolean isPreloaded(String adUnitId) {
        synchronized (buffers) {
            Integer n = buffers.get(adUnitId);
            return n != null && n > 0;
        }
    }

    /** Takes one preloaded ad of the unit; says exhausted when the buffer runs out. */
    public static boolean takePreloaded(String adUnitId) {
        synchronized (buffers) {
            if (!isPreloaded(adUnitId)) return false;
            int left = buffers.get(adUnitId) - 1;
            buffers.put(adUnitId, left);
            PreloadConfiguration c = preloads.get(adUnitId);
            PreloadCallback callback = preloadCallback;
            if (left == 0 && callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onAdsExhausted(c));
            return true;
        }
    }

    public static AdValue paidValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", revenueMicros);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null, null);
    }
}
