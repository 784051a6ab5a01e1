// Stand-in for Pangle's PAGAppOpenAdInteractionListener (Pangle SDK, not served by Maven Central): what a shown app-open ad reports.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
}
