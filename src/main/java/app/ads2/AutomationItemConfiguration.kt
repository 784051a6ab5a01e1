/*
 * Serializable per-item automation settings, where switch defaults to -1 when it is absent from
 * the input.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable
data class AutomationItemConfiguration(
    val switch: Int = -1,
    val topOnAdUnits: List<AdUnit>,
    val admobAdUnits: List<AdUnit>,
)
