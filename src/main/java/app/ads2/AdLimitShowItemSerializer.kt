/*
 * Reads and writes AdLimitShowItem by hand with kotlinx.serialization, using one class descriptor
 * whose element order fixes the indices used by childSerializers, deserialize and serialize.
 * Decoding loops over element indices and records each field read as a bit in seen. It then
 * requires tsf, tif and til and fills defaults for switch and scenes. Encoding always writes the
 * three required fields, and writes the optional two only when they differ from their defaults or
 * the format asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AdLimitShowItemSerializer : GeneratedSerializer<AdLimitShowItem> {
    /**
     * Positions 0 to 4 here must match the array order in childSerializers and the bits in
     * deserialize, where index n sets bit 1 shl n.
     */
    val DESCRIPTOR = buildClassSerialDescriptor("soldavan.multiplatform.AdLimitShowItem") {
            element("switch", childSerializers()[0].descriptor, isOptional = true)
            element("scenes", childSerializers()[1].descriptor, isOptional = true)
            element("tsf", childSerializers()[2].descriptor, isOptional = false)
            element("tif", childSerializers()[3].descriptor, isOptional = false)
            element("til", childSerializers()[4].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The list serializer is nullable, so a scenes key that is present but null decodes to
        // null.
        val scenesSerializer = ListSerializer(String.serializer()).nullable
        return arrayOf(Int.serializer(), scenesSerializer, Boolean.serializer(), Int.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): AdLimitShowItem {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        var seen = 0
        // The 0 is only a placeholder; a clear bit 1 in seen gives the default -1.
        var switchValue = 0
        var tsfEnabled = false
        var tifCount = 0
        var tilCount = 0
        var scenes: List<String>? = null
        while (true) {
            val index = input.decodeElementIndex(desc)
            // Only DECODE_DONE (-1) and the five element indices get past this check; any other
            // index throws, so the when below needs no else branch.
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3 || index == 4) {} else {
                throw SerializationException("An unknown field for index " + index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    switchValue = input.decodeIntElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    scenes = input.decodeNullableSerializableElement(desc, 1, ListSerializer(String.serializer()), scenes)
                    seen = seen or 2
                }
                2 -> {
                    tsfEnabled = input.decodeBooleanElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    tifCount = input.decodeIntElement(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    tilCount = input.decodeIntElement(desc, 4)
                    seen = seen or 16
                }
            }
        }
        input.endStructure(desc)
        // 28 is the bits for indices 2, 3 and 4. For example, input with only tsf and tif gives
        // seen 12, and 12 and 28 is 12, so the missing-field exception reports til.
        if (seen and 28 != 28) throwMissingFieldException(seen, 28, desc)
        // An absent switch becomes -1 and an absent scenes stays at its initial null; the three
        // required values are real decoded values by this point.
        return AdLimitShowItem(if (seen and 1 != 0) switchValue else -1, scenes, tsfEnabled, tifCount, tilCount)
    }

    override val descriptor: SerialDescriptor get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: AdLimitShowItem) {
        val desc = DESCRIPTOR
        val output = encoder.beginStructure(desc)
        // -1 is the decode default, so a switch of -1 is left out unless the format encodes
        // defaults, and it decodes back to -1 either way.
        if (output.shouldEncodeElementDefault(desc, 0) || value.switchValue != -1) output.encodeIntElement(desc, 0, value.switchValue)
        if (output.shouldEncodeElementDefault(desc, 1) || value.scenes != null) output.encodeNullableSerializableElement(desc, 1, ListSerializer(String.serializer()), value.scenes)
        output.encodeBooleanElement(desc, 2, value.tsfEnabled)
        output.encodeIntElement(desc, 3, value.tifCount)
        output.encodeIntElement(desc, 4, value.tilCount)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
