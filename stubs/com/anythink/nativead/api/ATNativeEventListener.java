// Stand-in for AnyThink/TopOn's ATNativeEventListener: what a shown native ad reports.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);
    void onAdClicked(ATNativeAdView view, ATAdInfo adInfo);
    void onAdVideoStart(ATNativeAdView view);
    void onAdVideoEnd(ATNativeAdView view);
    void onAdVideoProgress(ATNativeAdView view, int progress);
}
