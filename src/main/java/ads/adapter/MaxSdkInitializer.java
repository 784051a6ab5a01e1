package ads.adapter;

import app.chat.MultiCallback;

import app.ads2.AdLoadRequest;
import ads.AdSdk;
import ads.Config;
import ads.ConfigProvider;
import app.ads2.LoadCallbackForwarder;
import app.ads2.MaxNetworkConfig;
import ads.MediationSettings;
import ads.SdkSettings;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

/**
 * Starts the AppLovin SDK from the current config. A missing MAX section or an empty SDK key is
 * reported through the callback, and initialization is then skipped.
 */
public final class MaxSdkInitializer extends AdLoadRequest {
    public static final MaxSdkInitializer INSTANCE = new MaxSdkInitializer();

    @Override
    public final int getNetworkType() {
        return 5;
    }

    @Override
    public final void initialize(LoadCallbackForwarder callback) {
        boolean enabled = SdkSettings.enabled;
        SdkSettings settings = AdSdk.getSdkSettings();
        Config.Companion.getClass();
        Config config = ConfigProvider.current();
        MediationSettings mediationSettings;
        MaxNetworkConfig maxConfig;
        // A null config and null mediation settings both leave maxConfig null, which takes the
        // failure path.
        if (config != null && (mediationSettings = config.mediationSettings) != null) {
            maxConfig = mediationSettings.maxConfig;
        } else {
            maxConfig = null;
        }
        if (maxConfig == null) {
            callback.onFailure("max configuration is null!");
        } else {
            String sdkKey = maxConfig.sdkKey;
            if (sdkKey.length() == 0) {
                callback.onFailure("applovinSdkKey is empty!");
            } else {
                // "max" selects AppLovin MAX as the mediation provider for this SDK instance.
                AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                        .setMediationProvider("max").build();
                AppLovinSdk.getInstance(settings.context).initialize(configuration, new MultiCallback(callback, 19));
            }
        }
    }
}
