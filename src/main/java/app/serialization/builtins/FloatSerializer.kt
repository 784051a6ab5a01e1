/*
 * Serializes a single Float, using the library's Float descriptor and passing the value straight
 * to encodeFloat and decodeFloat. FloatArraySerializer gives it to its base class as the
 * serializer for each element.
 */
package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object FloatSerializer : KSerializer<Float> {
    override val descriptor: SerialDescriptor = Float.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Float) {
        encoder.encodeFloat(value)
    }

    override fun deserialize(decoder: Decoder): Float {
        return decoder.decodeFloat()
    }
}
