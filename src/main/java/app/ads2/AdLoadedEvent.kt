/*
 * Builds the parameters for an ad-loaded tracking event, which passes the name kjv_b_l_ad_loaded
 * and 3 to AdTrackerBase. The scene name is sent under unit_id and the ad unit id under
 * placement_id.
 */
package app.ads2

import app.ads.AdTrackerBase

internal class AdLoadedEvent(
    private val sessionId: String,
    private val sceneName: String,
    private val adUnitId: String,
    private val networkPlacementId: String?,
    private val networkName: Int?,
    private val adType: Int,
    private val mediation: Int,
    private val duration: Long,
    private val errorCode: Int,
    private val resultMessage: String,
    private val revenue: Double?,
    private val soldavanConfig: Version?
) : AdTrackerBase("kjv_b_l_ad_loaded", 3) {
    override fun getParams(): Map<String, Any> {
        // Null entries (network placement id, network name, revenue, config version) are filtered
        // out, which lets the cast to Map<String, Any> hold. Ad type goes through adTypeName and
        // mediation through getNetworkName.
        return mapOf<String, Any?>(
            "uuid" to sessionId,
            "unit_id" to sceneName,
            "placement_id" to adUnitId,
            "network_placementId" to networkPlacementId,
            "network_name" to networkName,
            "ad_type" to adTypeName(adType),
            "mediation" to getNetworkName(mediation),
            "duration" to duration,
            "error_code" to errorCode,
            "error_info" to resultMessage,
            "revenue" to revenue,
            "soldavan_config_version" to soldavanConfig?.toString()
        ).filter { it.value != null } as Map<String, Any>
    }
}
