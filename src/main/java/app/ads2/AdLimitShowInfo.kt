/*
 * Holds one ad limit row: an id, a scene name and three Long values.
 */
package app.ads2

data class AdLimitShowInfo(
    val _id: Long,
    val scene: String,
    val pass: Long,
    val time: Long,
    val shown: Long
)
