package app.ads2

import app.ads.AdTrackerBase

/**
 * Tracks attribution analytics events for different attribution platforms.
 *
 * Supports various attribution types (Adjust, AUX, Tohunga) with different
 * serialization logic depending on the configuration type.
 *
 * @property value The attribution value or identifier
 * @property variant The attribution variant/type identifier
 */
class AttributionCampaignAnalyzer(
    val value: String?,
    val variant: Int
) : AdTrackerBase(
    getAttributionCampaignName(variant),
    3
) {
    /**
     * Generates analytics parameters based on the attribution variant type.
     *
     * Different variants produce different parameter structures.
     *
     * @return Map of analytics parameters for the attribution event
     */
    override fun getParams(): Map<String, String?> {
        val params = mutableMapOf<String, String?>()
        // Variant 0 and any unknown variant share the event name "adjust_attribution_analyzer" but
        // not the params. Variant 0 sends attribution_from/attribution_value. Variant 3, for
        // example, sends attribution_channel_name.
        when (variant) {
            0 -> {
                params["attribution_from"] = "callOnAttributionChanged"
                params["attribution_value"] = value
            }
            1 -> {
                params["aux_num"] = value
            }
            else -> {
                params["attribution_channel_name"] = value
            }
        }
        return params
    }

    companion object {
        /**
         * Maps attribution variant to analytics event name.
         *
         * @param anInt The attribution variant identifier
         * @return The corresponding analytics event name
         */
        private fun getAttributionCampaignName(anInt: Int): String {
            // Any variant other than 1 and 2, including 0, maps to the Adjust event name.
            return when (anInt) {
                1 -> "aux_group"
                2 -> "tohunga_analyzer"
                else -> "adjust_attribution_analyzer"
            }
        }
    }
}
