/*
 * Configuration item for ad-show limits, decoded from JSON whose keys switch, tsf, tif and til map
 * onto the renamed properties; switchValue defaults to -1 and scenes to null.
 */
package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdLimitShowItem(
    @SerialName("switch")
    val switchValue: Int = -1,
    val scenes: List<String>? = null,
    @SerialName("tsf")
    val tsfEnabled: Boolean,
    @SerialName("tif")
    val tifCount: Int,
    @SerialName("til")
    val tilCount: Int,
) {
    /**
     * Prints the serial key names rather than the property names.
     */
    override fun toString(): String {
        val list = this.scenes
        return "AdLimitShowItem(switch=${switchValue}, scenes=${list}, tsf=${tsfEnabled}, tif=${tifCount}, til=${tilCount})"
    }
}
