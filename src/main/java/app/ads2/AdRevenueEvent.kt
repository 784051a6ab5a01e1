/*
 * Defines the revenue tracking event "kjv_b_l_ad_revenue" on AdTrackerBase, with 3 as the second
 * argument. getParams copies the constructor values into the event map and turns the ad type and
 * mediation codes into names through adTypeName and getNetworkName.
 */
package app.ads2

import app.ads.AdTrackerBase

public class AdRevenueEvent(
    private val sessionId: String,
    private val sceneName: String,
    private val adUnitId: String,
    private val adSourcePlacementId: String?,
    private val networkName: Int,
    private val adType: Int,
    private val mediation: Int,
    private val revenue: Double,
    private val currency: String,
    private val ecpmPrecision: Int,
) : AdTrackerBase(
    "kjv_b_l_ad_revenue",
    3,
) {
    /**
     * The keys differ from the field names: sceneName goes out as unit_id and adUnitId as
     * placement_id. Connectivity is read on each call, as 200 when connected or -200 when not.
     */
    override fun getParams(): Map<String, Any?> = mapOf(
        "uuid" to sessionId,
        "unit_id" to sceneName,
        "placement_id" to adUnitId,
        "network_placementId" to adSourcePlacementId,
        "network_name" to networkName,
        "ad_type" to adTypeName(adType),
        "mediation" to getNetworkName(mediation),
        "revenue" to revenue,
        "currency" to currency,
        "ecpm_precision" to ecpmPrecision,
        "network_is_connected" to if (NetworkMonitor.isConnected()) 200 else -200,
    )
}
