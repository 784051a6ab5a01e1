/*
 * Mirrors ad revenue data with an _id key, string revenue and ecpm, and Long numeric fields.
 */
package app.ads2

data class AdExtraInfo(
    val _id: Long,
    val revenue: String,
    val ecpm: String,
    val currency_code: String,
    val precision: Long,
    val network_id: Long,
    val ad_source_id: Long,
    val ad_source_placement_id: String,
    val ad_unit_id: String,
    val ad_type: Long,
    val create_time: Long
)
