package app.ads.anythink;

import app.coroutine.CoroutineLauncher;

import app.scheduling.DefaultDispatchers;

import app.ads2.Config;
import app.ads2.AdLoadRequest;
import app.ads2.AdSdk;
import app.ads2.AttributionNetworkAnalyzer;
import app.ads2.LoadCallbackForwarder;
import app.ads2.Networks;
import app.ads2.TopOnNetwork;

import android.app.Application;

import com.anythink.core.api.ATSDK;

/**
 * Shared loader that reads the TopOn ids from the ad configuration and starts SDK init on an IO
 * coroutine.
 */
public final class TopOnAdapter extends AdLoadRequest {
    public static final TopOnAdapter instance = new TopOnAdapter();

    @Override // app.ads2.AdLoadRequest
    public final void loadInternal(LoadCallbackForwarder loadCallback) {
        try {
            String str;
            Networks networks;
            TopOnNetwork topOn;
            String str2 = null;
            final Application application = AdSdk.getPlatformChecked().application;
            // Nothing waits for this launch, so the Unity metadata may be written after TopOn init
            // has started.
            CoroutineLauncher.launch(CoroutineLauncher.scope(DefaultDispatchers.io), null, null, new UnityMetaDataInitializer(application, null), 3);
            ATSDK.setNetworkLogDebug(false);
            Config configuration = Config.instance;
            // A missing configuration or networks entry is treated the same as having no TopOn
            // entry.
            if (configuration != null && (networks = configuration.networks) != null) {
                topOn = networks.topOn;
            } else {
                topOn = null;
            }
            if (topOn != null) {
                str2 = topOn.appId;
                str = topOn.appKey;
            } else {
                str = null;
            }
            if (topOn != null && topOn.enablePresetStrategy) {
                ATSDK.setLocalStrategyAssetPath(application, "localStrategy");
                String[] list = application.getAssets().list("localStrategy");
                if (list == null || list.length == 0) {
                    // An empty or absent localStrategy folder only triggers a report. Loading
                    // continues.
                    new AttributionNetworkAnalyzer("TopOnPresetStrategyChecker", "TopOn preset strategy is enabled, but no strategy file is configured in the assets/localStrategy directory.", 2).report();
                }
            }
            // appId is checked before appKey. Each missing value gives its own failure message,
            // and init starts only when both are non-empty.
            if (str2 != null && str2.length() != 0) {
                if (str != null && str.length() != 0) {
                    // Returns at once. loadCallback hears success from the coroutine once init
                    // finishes.
                    CoroutineLauncher.launch(CoroutineLauncher.scope(DefaultDispatchers.io), null, null, new TopOnInitializer(application, str2, str, loadCallback, null), 3);
                    return;
                } else {
                    loadCallback.onFailure("TopOn appKey is empty");
                    return;
                }
            }
            if (str == null || str.length() == 0) {
                loadCallback.onFailure("TopOn appId and appKey is empty");
            } else {
                loadCallback.onFailure("TopOn appId is empty");
            }
        } catch (Throwable thrown) {
            // Any error, including the IOException from listing assets, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the IOException of AssetManager.list) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override // app.ads2.AdLoadRequest
    public final int getRetryIndex() {
        return 26;
    }
}
