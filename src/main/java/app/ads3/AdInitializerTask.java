package app.ads3;

import A7.G_2;
import A7.S_2;

import app.ads2.AdDeductContext;
import app.ads2.AdLoadRequest;
import app.ads2.AdUtilsKt;
import app.ads2.LoadCallbackForwarder;

/**
 * Shared singleton; loading here means initializing the Mobile Ads SDK.
 */
public final class AdInitializerTask extends AdLoadRequest {
    public static final AdInitializerTask INSTANCE = new AdInitializerTask();

    @Override
    public final int getRetryIndex() {
        return 2;
    }

    @Override
    public final void loadInternal(LoadCallbackForwarder forwarder) {
        boolean initialized = AdDeductContext.initialized;
        AdDeductContext platformChecked = AdUtilsKt.getPlatformChecked();
        H7.e_2 coroutineContext = S_2.a;
        // forwarder receives the result later; this method returns before it arrives.
        G_2.w(G_2.b(H7.d_2.u), null, null, new MobileAdsInitializer(platformChecked.application, forwarder, null), 3);
    }
}
