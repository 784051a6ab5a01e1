/*
 * Converts TopOnNetwork to and from id, app_id, app_key and an optional enable_preset_strategy
 * with kotlinx.serialization. Decoding marks each field read as a bit in seen and requires the
 * first three. When the flag is absent, it uses the three-argument constructor so the class's own
 * default applies. Encoding always writes the three required fields, and writes the flag only when
 * it is false or the format encodes defaults.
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

object TopOnNetworkSerializer : GeneratedSerializer<TopOnNetwork> {
    val DESCRIPTOR = buildClassSerialDescriptor("soldavan.multiplatform.TopOnNetwork") {
            element("id", childSerializers()[0].descriptor, isOptional = false)
            element("app_id", childSerializers()[1].descriptor, isOptional = false)
            element("app_key", childSerializers()[2].descriptor, isOptional = false)
            element("enable_preset_strategy", childSerializers()[3].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), String.serializer(), String.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): TopOnNetwork {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        var id = 0
        var seen = 0
        var appId: String? = null
        var appKey: String? = null
        // The false is only a placeholder; it reaches the object only if the key was present.
        var enablePresetStrategy = false
        while (true) {
            val index = input.decodeElementIndex(desc)
            // Only DECODE_DONE (-1) and indices 0 to 3 pass; any other index throws.
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3) {} else {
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
                2 -> {
                    appKey = input.decodeStringElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    enablePresetStrategy = input.decodeBooleanElement(desc, 3)
                    seen = seen or 8
                }
            }
        }
        input.endStructure(desc)
        // 7 covers id, app_id and app_key. For example, input with only id and app_key gives seen
        // 5, and 5 and 7 is 5, so decoding fails.
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, desc)
        // A clear bit 8 means the flag was absent, so its placeholder is dropped rather than
        // passed on.
        return if (seen and 8 == 0) TopOnNetwork(id, appId!!, appKey!!) else TopOnNetwork(id, appId!!, appKey!!, enablePresetStrategy)
    }

    override val descriptor: SerialDescriptor get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: TopOnNetwork) {
        val desc = DESCRIPTOR
        val output = encoder.beginStructure(desc)
        output.encodeIntElement(desc, 0, value.id)
        output.encodeStringElement(desc, 1, value.appId)
        output.encodeStringElement(desc, 2, value.appKey)
        // A true flag is skipped unless the format encodes defaults; a false flag is always
        // written.
        if (output.shouldEncodeElementDefault(desc, 3) || !value.enablePresetStrategy) output.encodeBooleanElement(desc, 3, value.enablePresetStrategy)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
