/*
 * Serializer for MaxNetwork as a structure holding an int id and a string applovin_sdk_key.
 * deserialize loops over the elements the decoder reports and marks each one in a two-bit mask. It
 * throws if either element is absent. serialize writes the id first and then the key.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object MaxNetworkSerializer : GeneratedSerializer<MaxNetwork> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.MaxNetwork") {
            element("id", Int.serializer().descriptor)
            element("applovin_sdk_key", String.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): MaxNetwork {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit 1 marks id and bit 2 marks applovin_sdk_key, so both give 3. id starts at 0 only so
        // that it is initialized, because the mask check rejects any input that lacks it.
        var seen = 0
        var id = 0
        var applovinSdkKey: String? = null

        var run = true
        while (run) {
            when (val i = composite.decodeElementIndex(desc)) {
                -1 -> run = false
                0 -> { id = composite.decodeIntElement(desc, i); seen = seen or 1 }
                1 -> { applovinSdkKey = composite.decodeStringElement(desc, i); seen = seen or 2 }
                else -> throw SerializationException("An unknown field for index " + i)
            }
        }
        composite.endStructure(desc)
        // both fields are required
        if (seen and 3 != 3) {
            // Example: input with only id gives mask 1, so seen and 3 is 1 rather than 3, and the
            // exception reports applovin_sdk_key as missing.
            throwMissingFieldException(seen, 3, desc)
        }
        return MaxNetwork(id, applovinSdkKey!!)
    }

    override fun serialize(encoder: Encoder, value: MaxNetwork) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeIntElement(desc, 0, value.id)
        // The property applovinSdkKey is written under the serial name applovin_sdk_key.
        composite.encodeStringElement(desc, 1, value.applovinSdkKey)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
