package app.serialization.builtins

import app.serialization.KSerializer
import app.functional.SerialDescriptor

public object FloatSerializer : KSerializer<Float> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT)

    /**
     * Delegates straight to the format's float encoding; no rounding or range checks happen here.
     */
    override fun serialize(encoder: Encoder, value: Float) {
        encoder.encodeFloat(value)
    }

    override fun deserialize(decoder: Decoder): Float {
        return decoder.decodeFloat()
    }
}
