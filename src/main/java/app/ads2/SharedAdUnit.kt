package app.ads2

import kotlinx.serialization.Serializable

/**
 * Model representing a shared ad unit configuration.
 *
 * This class stores the essential information for a specific ad unit including
 * its identifier, ad network, format type, and switch state.
 *
 * @property id The identifier of the ad unit.
 * @property network The identifier of the ad network.
 * @property adType The format type of the ad.
 * @property switch The switch state of the ad unit.
 */
@Serializable(with = SharedAdUnitSerializer::class)
data class SharedAdUnit(
    val id: String,
    val network: Int,
    val adType: Int,
    val switch: Int
)
