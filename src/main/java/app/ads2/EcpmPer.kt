/*
 * An eCPM value with its token and event name, handled by EcpmPerSerializer.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = EcpmPerSerializer::class)
data class EcpmPer(val ecpm: String, val token: String, val event: String)
