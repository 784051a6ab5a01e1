package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The shared floor and ceil pools' configuration. */
@Serializable
data class Shared(
    val switch: Int = -1,
    @SerialName("ad_units") val adUnits: List<SharedAdUnit>,
)
