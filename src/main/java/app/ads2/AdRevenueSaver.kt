package app.ads2

import ads.AdDeductRecord
import sqldriver.StatementExecutor

// Moved here from app/util2/AppUtils.kt: the ad database's generated insert of one adExtraInfo row,
// which needs the ads area's database (AdUtilsKt.getInstance().database().adExtraInfoQueries),
// AdDeductReport and AdDeductRecord.
fun saveAdRevenue(report: AdDeductReport) {
    val queries = AdUtilsKt.getInstance().database().adExtraInfoQueries
    val revenue = report.revenue.toString()
    val ecpm = report.ecpm.toString()
    val precision = report.precision
    val networkId = report.networkId
    val adSourceId = report.adSourceId
    val adType = report.adType
    // Field order must match the column order in the INSERT below. Revenue and ecpm are
    // stored as their string forms.
    val extra = AdDeductRecord(
        revenue,
        ecpm,
        report.currencyCode,
        precision,
        networkId,
        adSourceId,
        report.adSourcePlacementId,
        report.adUnitId,
        adType,
        report.createTime
    )
    (queries.driver as StatementExecutor).execute(
        180420731,
        "INSERT INTO adExtraInfo(revenue, ecpm, currency_code, precision, network_id, ad_source_id, ad_source_placement_id, ad_unit_id, ad_type, create_time)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        extra
    )
    // Observers of the adExtraInfo table are notified only after the insert runs.
    queries.notifyQueries { emit -> emit("adExtraInfo") }
}
