/*
 * Revenue tracking event named Total_Ads_Revenue_001, whose parameters are the amount and its
 * currency.
 */
package app.ads2

import app.ads.AdTrackerBase

/**
 * "Total_Ads_Revenue_001"
 * */
class AdRevenueEvent2(
    val value: Double,
    val currency: String
) : AdTrackerBase(
    "Total_Ads_Revenue_001",
    3
) {
    override fun getParams(): Map<String, Any?> = mapOf(
        "value" to value,
        "currency" to currency
    )
}
