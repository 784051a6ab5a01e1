/*
 * A network entry with an id and an SDK key, serialized by MaxNetworkSerializer. Every
 * construction runs checkNetworkId with the instance, 5 and the id.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = MaxNetworkSerializer::class)
public data class MaxNetwork(
    public val id: Int,
    public val applovinSdkKey: String,
) : AdTypeMarker {
    init {
        checkNetworkId(this, 5, id)
    }

    public companion object
}
