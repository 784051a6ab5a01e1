/*
 * Runs the ad revenue and show-limit queries on the SqlDriver carried in data. Every read builds a
 * Query whose mapper turns cursor columns into a row type. Each insert runs its SQL, then emits
 * the table it wrote.
 */
package app.ads2

import app.ads.AdTrackerBase
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of FlynkDatabase (AdExtraInfo.sq and AdLimitShowInfo.sq); data holds the SqlDriver.
 */
class AdRequestEvent(data: Any?, result: Int) : AdTrackerBase(data, result) {
    /**
     * Cast on each access, so data must hold a SqlDriver.
     */
    val driver: SqlDriver get() = data as SqlDriver

    /**
     * Columns map in order to AdExtraInfo's constructor, and a null in any column throws
     * NullPointerException through !!.
     */
    fun getReportsBetween(startTime: Long, endTime: Long): Query<AdExtraInfo> =
        AdExtraInfoQuery(this, startTime, endTime, { c ->
            AdExtraInfo(c.getLong(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getLong(4)!!, c.getLong(5)!!,
                c.getLong(6)!!, c.getString(7)!!, c.getString(8)!!, c.getLong(9)!!, c.getLong(10)!!)
        }, 0)

    /**
     * The last argument chooses the sum query. Its value is read without !! because SQL SUM over
     * no rows returns NULL.
     */
    fun getRevenueSum(startTime: Long, endTime: Long): Query<GetRevenueSum> =
        AdExtraInfoQuery(this, startTime, endTime, { c -> GetRevenueSum(c.getDouble(0)) }, 1)

    /**
     * The trailing 0 or 1 chooses between counting rows and fetching the first row over the same
     * scene and time range.
     */
    fun countBetween(scene: String, fromTime: Long, toTime: Long): Query<Long> =
        AdLimitCountOrFirstQuery(this, scene, fromTime, toTime, { c -> c.getLong(0)!! }, 0)

    fun firstAdLimitShowInfoBetween(scene: String, fromTime: Long, toTime: Long): Query<AdLimitShowInfo> =
        AdLimitCountOrFirstQuery(this, scene, fromTime, toTime, ::toAdLimitShowInfo, 1)

    /**
     * limit caps how many rows come back.
     */
    fun recentAdLimitShowInfosBetween(scene: String, fromTime: Long, toTime: Long, limit: Long): Query<AdLimitShowInfo> =
        AdLimitShowRecentQuery(this, scene, fromTime, toTime, limit, ::toAdLimitShowInfo)

    fun queryAdLimitShowInfosBefore(time: Long): Query<AdLimitShowInfo> =
        AdLimitShowBeforeQuery(this, time, ::toAdLimitShowInfo)

    /**
     * revenue and eCPM are bound as text via toString, so 0.5 is stored as "0.5"; bind indexes
     * start at 0.
     */
    fun insert(report: AdDeductUnqualifiedReport) {
        driver.execute(180420731, "INSERT INTO adExtraInfo(revenue, ecpm, currency_code, precision, network_id, ad_source_id, ad_source_placement_id, ad_unit_id, ad_type, create_time)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 10) {
            bindString(0, report.revenue.toString())
            bindString(1, report.eCPM.toString())
            bindString(2, report.currencyCode)
            bindLong(3, report.precision.toLong())
            bindLong(4, report.networkId.toLong())
            bindLong(5, report.adSourceId.toLong())
            bindString(6, report.adSourcePlacementId)
            bindString(7, report.adUnitId)
            bindLong(8, report.adType.toLong())
            bindLong(9, report.createTime)
        }
        // The table name is emitted only after execute returns, so anything keyed on adExtraInfo
        // runs against data that includes the new row.
        queryAll { emit -> emit("adExtraInfo") }
    }

    fun insert(scene: String, pass: Long, time: Long) {
        // A null identifier tells the driver not to cache this prepared statement.
        driver.execute(null, "INSERT INTO AdLimitShowInfo(scene, pass, time) VALUES (?, ?, ?)", 3) {
            bindString(0, scene)
            bindLong(1, pass)
            bindLong(2, time)
        }
        queryAll { emit -> emit("AdLimitShowInfo") }
    }

    /**
     * SQLite's last_insert_rowid is per connection, so it gives the AdLimitShowInfo row id only
     * when it runs on the connection that did the insert.
     */
    fun lastInsertRowId(): ExecutableQuery<Long> =
        app.cash.sqldelight.Query(0, driver, "AdLimitShowInfo.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { it.getLong(0)!! }

    /**
     * Reads five columns in order, and any null throws NullPointerException through !!.
     */
    private fun toAdLimitShowInfo(c: app.cash.sqldelight.db.SqlCursor) =
        AdLimitShowInfo(c.getLong(0)!!, c.getString(1)!!, c.getLong(2)!!, c.getLong(3)!!, c.getLong(4)!!)
}
