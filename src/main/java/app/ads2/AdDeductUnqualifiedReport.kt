/*
 * Carries one ad's revenue, eCPM, currency, network, source and unit details, and creation time.
 */
package app.ads2

data class AdDeductUnqualifiedReport(
    val revenue: Double,
    val eCPM: Double,
    val currencyCode: String,
    val precision: Int,
    val networkId: Int,
    val adSourceId: Int,
    val adSourcePlacementId: String,
    val adUnitId: String,
    val adType: Int,
    val createTime: Long
)
