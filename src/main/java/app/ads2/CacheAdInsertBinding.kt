/*
 * Binds one cached ad's ten values, strings and longs, to a SQLDelight prepared statement when
 * invoked as a function.
 */
package app.ads2

import app.cash.sqldelight.db.SqlPreparedStatement as RequestExecutor

class CacheAdInsertBinding(
    private val cacheKey: String,
    private val adUnitId: String,
    private val sceneName: String,
    private val timestamp: Long,
    private val expiryTime: Long,
    private val lastUsedTime: Long,
    private val adData: String,
    private val adJson: String,
    private val createdTime: Long,
    private val updatedTime: Long,
) : (RequestExecutor) -> Unit {
    /**
     * Indices 0 to 9 follow constructor order and must match the placeholder order of the
     * statement this binder is used with.
     */
    override fun invoke(p1: RequestExecutor) {
        p1.bindString(0, cacheKey)
        p1.bindString(1, adUnitId)
        p1.bindString(2, sceneName)
        p1.bindLong(3, timestamp)
        p1.bindLong(4, expiryTime)
        p1.bindLong(5, lastUsedTime)
        p1.bindString(6, adData)
        p1.bindString(7, adJson)
        p1.bindLong(8, createdTime)
        p1.bindLong(9, updatedTime)
    }
}
