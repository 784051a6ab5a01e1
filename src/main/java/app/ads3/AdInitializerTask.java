/*
 * Starts ads SDK initialization without blocking the caller. loadInternal launches a
 * MobileAdsInitializer coroutine on the IO dispatcher and returns at once, handing it the
 * application from getPlatformChecked and the forwarder it was given.
 */
package app.ads3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.ads2.AdDeductContext;
import app.ads2.AdLoadRequest;
import app.ads2.AdUtilsKt;
import app.ads2.LoadCallbackForwarder;

public final class AdInitializerTask extends AdLoadRequest {
    /**
     * Single shared instance; the class keeps no per-call state.
     */
    public static final AdInitializerTask INSTANCE = new AdInitializerTask();

    @Override
    public final int getRetryIndex() {
        return 2;
    }

    @Override
    public final void loadInternal(LoadCallbackForwarder forwarder) {
        boolean initialized = AdDeductContext.initialized;
        AdDeductContext platformChecked = AdUtilsKt.getPlatformChecked();
        CoroutineContext coroutineContext = Dispatchers.getDefault();
        // The scope is built fresh and never stored, so nothing here can cancel the launched work.
        // EmptyCoroutineContext adds nothing, which leaves the IO dispatcher in charge.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MobileAdsInitializer(platformChecked.getApplication(), forwarder, null));
    }
}
