/*
 * A TopOn network's id, app id and app key. Preset strategy is on unless set otherwise.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = TopOnNetworkSerializer::class)
data class TopOnNetwork(
    val id: Int,
    val appId: String,
    val appKey: String,
    val enablePresetStrategy: Boolean = true,
)
