/*
 * Four string settings, all required, that ArpuLimSerializer reads and writes.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = ArpuLimSerializer::class)
public data class ArpuLim(
    val arpu: String,
    val timeCycle: String,
    val token: String,
    val event: String
) {
    public companion object
}
