/*
 * Pairs a SQLDelight driver with the query objects for the SDK's ad tables and the schema that
 * builds them. Both query objects are created over the same driver. Schema.create issues two
 * CREATE TABLE statements. It must have run before saveAdRevenue's inserts can succeed.
 */
package app.ads2

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The ad SDK's own database ("soldavan.db"): revenue reports (adExtraInfo) and show-limit checks
 * (AdLimitShowInfo).
 */
class FlynkDatabase(driver: SqlDriver) {
    val adExtraInfoQueries = AdRequestEvent(driver, 0)
    val adLimitShowInfoQueries = AdRequestEvent(driver, 0)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // Every column but _id is NOT NULL, so each insert has to bind all ten values.
            driver.execute(null, "CREATE TABLE adExtraInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, revenue TEXT NOT NULL, ecpm TEXT NOT NULL, currency_code TEXT NOT NULL, precision INTEGER NOT NULL, network_id INTEGER NOT NULL, ad_source_id INTEGER NOT NULL, ad_source_placement_id TEXT NOT NULL, ad_unit_id TEXT NOT NULL, ad_type INTEGER NOT NULL, create_time INTEGER NOT NULL)", 0)
            // shown defaults to 0, so an insert may leave that column out.
            driver.execute(null, "CREATE TABLE AdLimitShowInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, scene TEXT NOT NULL, pass INTEGER NOT NULL, time INTEGER NOT NULL, shown INTEGER NOT NULL DEFAULT 0)", 0)
            return QueryResult.Unit
        }

        // Returns without touching any table, whatever the old and new versions are.
        override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion) =
            QueryResult.Unit
    }
}
