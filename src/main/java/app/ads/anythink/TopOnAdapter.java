/*
 * Initializes the TopOn SDK from the loaded config and reports the outcome to a
 * LoadCallbackForwarder. loadInternal starts the Unity Ads privacy metadata setup in its own IO
 * coroutine without waiting for it, turns off SDK network debug logging, optionally points the SDK
 * at preset strategy assets, then checks the app ID and key. With both present it hands off to
 * TopOnInitializer on an IO coroutine, which calls onSuccess after init. Otherwise it calls
 * onFailure at once, with a message naming what is empty.
 */
package app.ads.anythink;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.ads2.Config;
import app.ads2.AdLoadRequest;
import app.ads2.AdUtilsKt;
import app.ads2.SoldavanConfigLoader;
import app.ads2.AttributionNetworkAnalyzer;
import app.ads2.LoadCallbackForwarder;
import app.ads2.Networks;
import app.ads2.TopOnNetwork;

import android.app.Application;

import com.anythink.core.api.ATSDK;

public final class TopOnAdapter extends AdLoadRequest {
    public static final TopOnAdapter instance = new TopOnAdapter();

    @Override // app.ads2.AdLoadRequest
    public final void loadInternal(LoadCallbackForwarder loadCallback) {
        try {
            String str;
            Networks networks;
            TopOnNetwork topOn;
            String str2 = null;
            final Application application = AdUtilsKt.getPlatformChecked().getApplication();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnityMetaDataInitializer(application, null));
            ATSDK.setNetworkLogDebug(false);
            Config configuration = SoldavanConfigLoader.getConfig();
            // A missing config or networks section leaves topOn null, which ends in the "appId and
            // appKey is empty" failure below.
            if (configuration != null && (networks = configuration.getNetworks()) != null) {
                topOn = networks.getTopOn();
            } else {
                topOn = null;
            }
            if (topOn != null) {
                str2 = topOn.getAppId();
                str = topOn.getAppKey();
            } else {
                str = null;
            }
            if (topOn != null && topOn.getEnablePresetStrategy()) {
                ATSDK.setLocalStrategyAssetPath(application, "localStrategy");
                // The strategy path is set before the directory is checked; an empty or missing
                // listing only reports an analyzer warning, and loading continues.
                String[] list = application.getAssets().list("localStrategy");
                if (list == null || list.length == 0) {
                    new AttributionNetworkAnalyzer("TopOnPresetStrategyChecker", "TopOn preset strategy is enabled, but no strategy file is configured in the assets/localStrategy directory.", 2).trackSoldavanAnalyzer();
                }
            }
            // Check order: an appId with a missing key fails on the key; otherwise the message
            // depends on the key, e.g. appId "" with key "k" gives "TopOn appId is empty".
            if (str2 != null && str2.length() != 0) {
                if (str != null && str.length() != 0) {
                    // Initialization runs off the calling thread; loadCallback hears back only
                    // from TopOnInitializer, after ATSDK.init returns.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TopOnInitializer(application, str2, str, loadCallback, null));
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
            // Any Throwable, including an IOException from listing the assets, reaches the caller
            // unchanged and does not reach loadCallback.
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
