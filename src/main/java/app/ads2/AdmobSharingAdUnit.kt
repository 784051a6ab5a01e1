package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and switch carry explicit serial names; other keys match property names.
 */
@Serializable
data class AdmobSharingAdUnit(
    @SerialName("id") val id: String,
    val adType: Int,
    val bufferSize: Int,
    val number: Int,
    @SerialName("switch") val switch: Int,
)
