package app.ads2

import kotlinx.serialization.Serializable

/**
 * Every network entry is optional; an absent key decodes to null.
 */
@Serializable
data class Networks(
    val topOn: TopOnNetwork? = null,
    val admob: AdmobNetwork? = null,
    val max: MaxNetworkConfig? = null,
    val adx: AdxNetwork? = null
)
