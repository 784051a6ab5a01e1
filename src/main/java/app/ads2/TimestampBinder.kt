/*
 * Binds a fixed kind of 1 at position 0 and the given timestamp at position 1 of a SQLDelight
 * prepared statement.
 */
package app.ads2

import app.cash.sqldelight.db.SqlPreparedStatement as RequestExecutor

class TimestampBinder(
    private val timestamp: Long
) : (RequestExecutor) -> Unit {
    private val kind: Long = 1L
    override fun invoke(p0: RequestExecutor) {
        p0.bindLong(0, this.kind)
        p0.bindLong(1, this.timestamp)
    }
}
