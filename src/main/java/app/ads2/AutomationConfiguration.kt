/*
 * Automation settings: a switch, -1 when the constructor gets none, plus optional ceil and floor
 * items, handled by AutomationConfigSerializer.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = AutomationConfigSerializer::class)
data class AutomationConfiguration(
    val switchOn: Int = -1,
    val ceil: AutomationItemConfiguration?,
    val floor: AutomationItemConfiguration?,
)
