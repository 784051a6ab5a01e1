package app.serialization.builtins

import app.serialization.KSerializer
import app.functional.SerialDescriptor

object ULongSerializer : KSerializer<ULong> {
    override val descriptor: SerialDescriptor =
        InternalSerializers.inlineDescriptor(LongSerializer, "kotlin.ULong")

    /**
     * Stored as a signed Long with the same bits: ULong.MAX_VALUE round-trips as -1.
     */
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
