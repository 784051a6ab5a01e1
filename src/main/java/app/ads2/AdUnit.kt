/*
 * Serializable ad unit record whose description is optional and defaults to null.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable
data class AdUnit(
    @JvmField
    val id: String,

    val network: Int,

    val adType: Int,

    val description: String? = null,
)
