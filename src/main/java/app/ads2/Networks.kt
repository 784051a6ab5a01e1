/*
 * Serializable set of per-network configurations in which any absent network stays null, encoded
 * by NetworksSerializer.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = NetworksSerializer::class)
data class Networks(
    val topOn: TopOnNetwork? = null,
    val admob: AdmobNetwork? = null,
    val max: MaxNetwork? = null,
    val adx: AdxNetwork? = null
)
