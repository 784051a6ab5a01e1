/*
 * Converts AdxNetwork to and from an id and an app_id with kotlinx.serialization; both fields are
 * required. Decoding records each field read as a bit in seen and builds the object only once both
 * bits are present. Encoding always writes both fields.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AdxNetworkSerializer : GeneratedSerializer<AdxNetwork> {
    val DESCRIPTOR = buildClassSerialDescriptor("soldavan.multiplatform.AdxNetwork") {
            element("id", childSerializers()[0].descriptor, isOptional = false)
            element("app_id", childSerializers()[1].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): AdxNetwork {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        // The 0 is a placeholder; if id is never read, the seen check below throws.
        var id = 0
        var appId: String? = null
        var seen = 0
        while (true) {
            val index = input.decodeElementIndex(desc)
            // Only DECODE_DONE (-1), 0 and 1 are accepted; any other index throws.
            if (index == -1 || index == 0 || index == 1) {} else {
                throw SerializationException("An unknown field for index " + index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    id = input.decodeIntElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    appId = input.decodeStringElement(desc, 1)
                    seen = seen or 2
                }
            }
        }
        input.endStructure(desc)
        // 3 is the bits for indices 0 and 1. For example, input with only id leaves seen 1 and
        // throws with app_id reported missing.
        if (seen != 3) throwMissingFieldException(seen, 3, desc)
        // appId is non-null here, because bit 2 is set only after a string has been decoded into
        // it.
        return AdxNetwork(id, appId!!)
    }

    override val descriptor: SerialDescriptor get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: AdxNetwork) {
        val desc = DESCRIPTOR
        val output = encoder.beginStructure(desc)
        output.encodeIntElement(desc, 0, value.id)
        output.encodeStringElement(desc, 1, value.appId)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
