/*
 * Binds a key, a creation time, an expiry time and a hit count to positions 0 to 3 of a SQLDelight
 * prepared statement.
 */
package app.ads2

import app.cash.sqldelight.db.SqlPreparedStatement as RequestExecutor

class SceneEventBinder(
    private val key: String,
    private val createdAt: Long,
    private val expiresAt: Long
) : (RequestExecutor) -> Unit {
    /**
     * Never set from outside, so position 3 always receives 0.
     */
    private val hits = 0L
    override fun invoke(p0: RequestExecutor) {
        p0.bindString(0, this.key)
        p0.bindLong(1, this.createdAt)
        p0.bindLong(2, this.expiresAt)
        p0.bindLong(3, this.hits)
    }
}
