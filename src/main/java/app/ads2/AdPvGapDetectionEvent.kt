/*
 * Builds the parameters of an "adpv_gap_detection" tracking event: the scene name, the ad type and
 * an attribution channel name taken from SharedLockHolder, or from the default SceneAdManager when
 * that value is missing.
 */
package app.ads2

import app.ads.AdTrackerBase

class AdPvGapDetectionEvent(
    private val sceneName: String,
    private val adType: Int
) : AdTrackerBase(
    "adpv_gap_detection",
    3
) {
    override fun getParams(): Map<String, Any?> {
        var attributionNetworkSync = SharedLockHolder.lock.value
        // A null value and an empty string both count as missing here, so either one causes the
        // manager's attribution network to be used.
        if (attributionNetworkSync.isNullOrEmpty()) {
            attributionNetworkSync = SceneAdManager.defaultInstance.getAttributionNetwork()
        }
        return mapOf(
            Pair("scene_name", sceneName),
            Pair("ad_type", adType),
            Pair("attribution_channel_name", attributionNetworkSync)
        )
    }
}
