/*
 * One ad network's id and app id, read and written by AdxNetworkSerializer.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = AdxNetworkSerializer::class)
data class AdxNetwork(val id: Int, val appId: String)
