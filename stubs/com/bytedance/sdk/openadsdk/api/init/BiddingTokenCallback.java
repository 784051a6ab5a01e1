// Stand-in for Pangle's BiddingTokenCallback (Pangle SDK, not served by Maven Central): where a bidding token is handed.
package com.bytedance.sdk.openadsdk.api.init;

public interface BiddingTokenCallback {
    void onBiddingTokenCollected(String biddingToken);
}
