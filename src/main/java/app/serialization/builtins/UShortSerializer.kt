/*
 * Serializes one UShort as an inline value whose payload is a Short with the same bits, using the
 * library's UShort descriptor. Values above 32767 are sent as negatives; for example, 40000 is
 * written as -25536, and toUShort turns it back into 40000.
 */
package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor =
        UShort.serializer().descriptor

    override fun deserialize(decoder: Decoder): UShort {
        return decoder.decodeInline(this.descriptor).decodeShort().toUShort()
    }

    override fun serialize(
        encoder: Encoder,
        value: UShort
    ) {
        encoder.encodeInline(this.descriptor)
            .encodeShort(
                value.toShort()
            )
    }


}
