/*
 * Describes one shared ad unit by id, type, buffer size, number and switch, serialized through
 * AdmobSharingAdUnitSerializer.
 */
package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AdmobSharingAdUnitSerializer::class)
data class AdmobSharingAdUnit(
    @SerialName("id") val adUnitId: String,
    val adType: Int,
    val bufferSize: Int,
    val number: Int,
    @SerialName("switch") val switch: Int,
)
