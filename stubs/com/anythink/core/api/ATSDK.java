// Stand-in for the AnyThink/TopOn SDK (not served by Maven Central): init and settings. No network:
// init keeps nothing, the EU-traffic check answers "not EU". failLoads makes TopOn loads fail,
// revenue is what each ATAdInfo reports (USD).
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public class ATSDK {
    public static volatile boolean failLoads = false;
    public static volatile double revenue = 0.001;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void initCustomMap(Map<String, Object> customMap) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
    }

    public static boolean isCnSDK() {
        return false;
    }

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResultCallback(false));
    }
}
