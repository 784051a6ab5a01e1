/*
 * Carries one scene's ad unit id, network, ad type and switch values, with (de)serialization done
 * by AdForNewUserSerializer.
 */
package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AdForNewUserSerializer::class)
data class AdForNewUser(
    @SerialName("scene_name") val sceneName: String,
    @SerialName("ad_unit_id") val adUnitId: String,
    @SerialName("network") val network: Int,
    @SerialName("ad_type") val adType: Int,
    @SerialName("switch") val switch: Int,
)
