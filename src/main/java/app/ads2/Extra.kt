/*
 * Pairs a nullable Boolean result with an optional extra string.
 */
package app.ads2

data class Extra(
    val data: Boolean?,
    val extra: String?,
)
