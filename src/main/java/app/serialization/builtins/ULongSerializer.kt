/*
 * Serializes one ULong as an inline value whose payload is a signed Long, using the library's
 * ULong descriptor. toLong and toULong reinterpret the bits, so nothing is lost:
 * 18446744073709551615 is written as -1 and read back unchanged.
 */
package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ULongSerializer : KSerializer<ULong> {
    override val descriptor: SerialDescriptor =
        ULong.serializer().descriptor

    override fun deserialize(decoder: Decoder): ULong {
        return decoder.decodeInline(this.descriptor)
            .decodeLong()
            .toULong()
    }

    override fun serialize(
        encoder: Encoder,
        value: ULong
    ) {
        encoder.encodeInline(this.descriptor)
            .encodeLong(
                value.toLong()
            )
    }


}
