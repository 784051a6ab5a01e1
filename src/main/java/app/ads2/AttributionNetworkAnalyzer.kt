package app.ads2

import app.ads.AdTrackerBase

/**
 * Tracks attribution and log analytics.
 *
 * @param value The specific value to be logged as an analytics parameter.
 * @param extra The second value to be logged as an analytics parameter.
 * @param variant An integer identifying the attribution type or specific log variant.
 */
class AttributionNetworkAnalyzer(
    val value: String?,
    val extra: String?,
    val variant: Int,
) : AdTrackerBase(
    when (variant) {
        /**
         * Variant 0 and any value outside 1 to 4 get the campaign event name.
         */
        1 -> "adjust_attribution_network_analyzer"
        2 -> "error_detection"
        3 -> "soldavan_config_version_analyzer"
        4 -> "topOn_traffic_grouping_analyzer"
        else -> "adjust_attribution_campaign_analyzer"
    }, 3
) {

    // Variants 2 and 3 always refuse tracking. All others defer to the base class.
    override fun allowsTracking(): Boolean {
        return when (variant) {
            2, 3 -> false
            else -> super.allowsTracking()
        }
    }

    /**
     * Generates analytics parameters based on the variant type.
     *
     * @return A map containing the dynamic parameters with the injected value.
     */
    override fun getParams(): Map<String, String?> {
        val params = mutableMapOf<String, String?>()
        // Variant 4 and unknown variants fall to the last branch and send
        // adUnitId/attributionChannelName.
        when (variant) {
            0 -> {
                params["attribution_campaign_from"] = value
                params["attribution_campaign_value"] = extra
            }

            1 -> {
                params["attribution_network_from"] = value
                params["attribution_network_value"] = extra
            }

            2 -> {
                params["name"] = value
                params["extra"] = extra
            }

            3 -> {
                params["from"] =  value
                params["version"] = extra
            }

            else -> {
                params["adUnitId"] = value
                params["attributionChannelName"] =  extra
            }
        }
        return params
    }
}
