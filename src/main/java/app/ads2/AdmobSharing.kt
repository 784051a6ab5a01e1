/*
 * Serializable settings pairing a switch value, defaulting to -1, with ad units.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = AdmobSharingSerializer::class)
data class AdmobSharing(
    val switch: Int = -1,
    val adUnits: List<AdmobSharingAdUnit>,
)
