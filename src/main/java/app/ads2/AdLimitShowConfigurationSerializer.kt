/*
 * Reads and writes AdLimitShowConfiguration by hand with kotlinx.serialization. Element 0,
 * auto_clean_switch, is optional with a default of -1; elements 1 and 2, n and non_n, are required
 * and both use AdLimitShowItemSerializer. deserialize records each element it sees as a bit in a
 * mask and fails if either required bit is missing. serialize omits the switch when it equals -1,
 * unless the format encodes defaults.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object AdLimitShowConfigurationSerializer : GeneratedSerializer<AdLimitShowConfiguration> {
    /**
     * The element order fixes the indices 0 to 2 that both deserialize and serialize use, so a
     * reorder must change both methods.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan." + "multiplatform.AdLimitShowConfiguration") {
            element("auto_clean_switch", childSerializers()[0].descriptor, isOptional = true)
            element("n", childSerializers()[1].descriptor, isOptional = false)
            element("non_n", childSerializers()[2].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        AdLimitShowItemSerializer,
        AdLimitShowItemSerializer
    )

    override fun deserialize(decoder: Decoder): AdLimitShowConfiguration {
        var idx: Int

        val desc = descriptor
        val dx = decoder.beginStructure(desc)
        // Mask of decoded elements: 1 for auto_clean_switch, 2 for n, 4 for non_n.
        var cc = 0
        // When auto_clean_switch is absent, bit 1 stays clear and the default -1 is used.
        var autoCleanSwitch = 0
        var organicConfig: AdLimitShowItem? = null
        var nonOrganicConfig: AdLimitShowItem? = null

        var continuee = true

        // Loops until the decoder returns DECODE_DONE. Elements may arrive in any order, and an
        // index outside 0..2 throws SerializationException.
        while (continuee) {
            idx = dx.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> continuee = false
                0 -> {
                    autoCleanSwitch = dx.decodeIntElement(desc, 0)
                    cc = cc or 1
                }

                1 -> {
                    val lastIndex = 1
                    organicConfig = dx.decodeSerializableElement(desc, lastIndex, AdLimitShowItemSerializer, organicConfig)
                    cc = cc or 2
                }

                2 -> {
                    val lastIndex = 2
                    nonOrganicConfig = dx.decodeSerializableElement(desc, lastIndex, AdLimitShowItemSerializer, nonOrganicConfig)
                    cc = cc or 4
                }

                else -> {
                    throw SerializationException("An unknown field for index " + idx)
                }
            }
        }

        dx.endStructure(desc)

        // 6 is bits 2 and 4, so both items must have been seen. For example, a mask of 3 (switch
        // and n only) fails with a missing-field error for non_n. Bit 1 is not checked because the
        // switch is optional.
        if (cc and 6 != 6) throwMissingFieldException(cc, 6, desc)
        // The !! calls can't fail here, because the mask check above proved both items were
        // assigned.
        return AdLimitShowConfiguration(
            autoCleanSwitch = if (cc and 1 != 0) autoCleanSwitch else -1,
            n = organicConfig!!,
            nonN = nonOrganicConfig!!
        )
    }

    override fun serialize(encoder: Encoder, value: AdLimitShowConfiguration) {
        val desc = descriptor
        val ex = encoder.beginStructure(desc)
        var idx = 0

        // the switch is only written when it differs from its default of -1 or defaults are encoded
        if (ex.shouldEncodeElementDefault(desc, idx) || value.autoCleanSwitch != -1) {
            ex.encodeIntElement(desc, idx, value.autoCleanSwitch)
        }
        // The index advances even when the switch is skipped, so n stays at 1 and non_n at 2.
        idx += 1
        ex.encodeSerializableElement(desc, idx++, AdLimitShowItemSerializer, value.n)
        ex.encodeSerializableElement(desc, idx++, AdLimitShowItemSerializer, value.nonN)
        ex.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
