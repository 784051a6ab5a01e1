/*
 * Writes one AdDeductUnqualifiedReport as a new adExtraInfo row through the queries' driver, then
 * signals the adExtraInfo table to the queries object.
 */
package app.ads2

// Moved here from app/util2/AppUtils.kt: the ad database's generated insert of one adExtraInfo row,
// which needs the ads area's database (getPlatform().database().adExtraInfoQueries),
// and AdDeductUnqualifiedReport.
fun saveAdRevenue(report: AdDeductUnqualifiedReport) {
    val queries = getPlatform().database().adExtraInfoQueries
    // Revenue and eCPM are bound as their string form, not as numbers.
    val revenue = report.revenue.toString()
    val ecpm = report.eCPM.toString()
    val precision = report.precision
    val networkId = report.networkId
    val adSourceId = report.adSourceId
    val adType = report.adType
    // The final 10 is the parameter count; it must match the ten placeholders and the bind indexes
    // 0 to 9 below.
    queries.driver.execute(
        180420731,
        "INSERT INTO adExtraInfo(revenue, ecpm, currency_code, precision, network_id, ad_source_id, ad_source_placement_id, ad_unit_id, ad_type, create_time)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        10
    ) {
        bindString(0, revenue)
        bindString(1, ecpm)
        bindString(2, report.currencyCode)
        bindLong(3, precision.toLong())
        bindLong(4, networkId.toLong())
        bindLong(5, adSourceId.toLong())
        bindString(6, report.adSourcePlacementId)
        bindString(7, report.adUnitId)
        bindLong(8, adType.toLong())
        bindLong(9, report.createTime)
    }
    // This comes after the insert, so anything notified of the table sees the new row.
    queries.queryAll { emit -> emit("adExtraInfo") }
}
