package app.ads2

/**
 * "Total_Ads_Revenue_001"
 * */
class AdRevenueEvent2(
    val value: Double,
    val currency: String
) : AdTrackerBase(
    event = "Total_Ads_Revenue_001",
    priority = 3
) {
    /**
     * Sends value and currency under keys named like the fields.
     */
    override fun getParams(): Map<String, Any?> = mapOf(
        "value" to value,
        "currency" to currency
    )
}
