/*
 * Starts the AppLovin SDK with MAX mediation as one step of the ad loading flow. loadInternal
 * reads the Max network settings from the loaded config. It reports a failure through the callback
 * when the config, its networks or the Max entry is missing, or when the SDK key is empty.
 * Otherwise it initializes the SDK with the platform context and passes completion on through a
 * MultiCallback wrapping the same callback.
 */
package ads.adapter;

import app.chat.MultiCallback;

import app.ads2.AdLoadRequest;
import app.ads2.AdDeductContext;
import app.ads2.AdUtilsKt;
import app.ads2.Config;
import app.ads2.SoldavanConfigLoader;
import app.ads2.LoadCallbackForwarder;
import app.ads2.MaxNetwork;
import app.ads2.Networks;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public final class MaxSdkInitializer extends AdLoadRequest {
    /**
     * A single shared instance; the class has no per-use state.
     */
    public static final MaxSdkInitializer INSTANCE = new MaxSdkInitializer();

    @Override
    public final int getRetryIndex() {
        return 5;
    }

    @Override
    public final void loadInternal(LoadCallbackForwarder callback) {
        AdDeductContext settings = AdUtilsKt.getPlatformChecked();
        Config config = SoldavanConfigLoader.getConfig();
        Networks mediationSettings;
        MaxNetwork maxConfig;
        // A null config, null networks or null Max entry all end as a null maxConfig, which is
        // reported with one failure message.
        if (config != null && (mediationSettings = config.getNetworks()) != null) {
            maxConfig = mediationSettings.getMax();
        } else {
            maxConfig = null;
        }
        if (maxConfig == null) {
            callback.onFailure("max configuration is null!");
        } else {
            String sdkKey = maxConfig.getApplovinSdkKey();
            // An empty key fails before the SDK is touched, so initialize runs only with a
            // non-empty key.
            if (sdkKey.length() == 0) {
                callback.onFailure("applovinSdkKey is empty!");
            } else {
                AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                        .setMediationProvider("max").build();
                AppLovinSdk.getInstance(settings.getContext()).initialize(configuration, new MultiCallback(callback, 19));
            }
        }
    }
}
