// Stand-in for AnyThink/TopOn's ATNativeNetworkListener: what ATNative.makeAdRequest reports.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();
    void onNativeAdLoadFail(AdError adError);
}
