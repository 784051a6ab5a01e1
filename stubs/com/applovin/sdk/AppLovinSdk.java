// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): the SDK instance,
// its initialization and configuration. No network: initialize reports initialized. failLoads makes MAX loads
// fail, revenue is what each revenue callback reports (USD).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    public static volatile boolean failLoads = false;
    public static volatile double revenue = 0.001;
    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context.getApplicationContext());
        return instance;
    }

    /** The context MAX ads made without one use (that of the first getInstance). */
    public static synchronized Context context() {
        return instance.context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(this.configuration));
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
