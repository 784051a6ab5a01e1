// Stand-in for Pangle's PAGNativeAdInteractionListener (Pangle SDK, not served by Maven Central): what a shown native ad reports.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
}
