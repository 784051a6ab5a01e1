/*
 * Converts AdDeductUnqualifiedConfiguration to and from a four-field structure with the keys
 * rrc_e, rrc_ecpm_per, rrc_ecpm_per2 and rrc_arpu_lim. The descriptor declares the elements in the
 * same index order as childSerializers, and deserialize and serialize refer to each field only by
 * that index, so all three must stay aligned when a field is added or reordered. Decoding starts
 * each field at a default (-1 for the switch, null for the rest) and overwrites only the fields
 * present in the input. Encoding skips a field that still holds its default unless the format asks
 * for defaults.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * Serializer for [AdDeductUnqualifiedConfiguration].
 */
@OptIn(InternalSerializationApi::class)
object AdDeductUnqualifiedConfigSerializer : GeneratedSerializer<AdDeductUnqualifiedConfiguration> {
    /**
     * Every element is optional, so input that lacks any of the four keys still decodes, and the
     * declaration order here fixes the indices 0 to 3 used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.AdDeductUnqualifiedConfiguration") {
        element("rrc_e", childSerializers()[0].descriptor, isOptional = true)
        element("rrc_ecpm_per", childSerializers()[1].descriptor, isOptional = true)
        element("rrc_ecpm_per2", childSerializers()[2].descriptor, isOptional = true)
        element("rrc_arpu_lim", childSerializers()[3].descriptor, isOptional = true)
    }

    /**
     * Slots 2 and 3 are lists of EcpmPer and ArpuLim.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        EcpmPerSerializer.nullable,
        ListSerializer(EcpmPerSerializer).nullable,
        ListSerializer(ArpuLimSerializer).nullable,
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): AdDeductUnqualifiedConfiguration {
        val descriptor = descriptor
        // The nullable locals start at null, and switchValue gets -1 before the loop, so each
        // field absent from the input keeps the same default that serialize leaves out.
        var switchValue: Int
        var primaryEcpm: EcpmPer? = null
        var ecpmPerList: List<EcpmPer>? = null
        var arpuLimit: List<ArpuLim>? = null

        // Each beginStructure must be closed by the endStructure after the loop, or the decoder is
        // left mid-structure.
        val composite = decoder.beginStructure(descriptor)
        var done = false
        // Missing elements keep the defaults of AdDeductUnqualifiedConfiguration
        switchValue = -1

        while (!done) {
            // Indices arrive in whatever order the input lists its keys. For example, input
            // holding only rrc_e = 1 yields index 0 and then DECODE_DONE, which gives switchValue
            // 1 and three nulls.
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> done = true
                0 -> switchValue = composite.decodeIntElement(descriptor, 0)
                1 -> primaryEcpm = composite.decodeNullableSerializableElement(descriptor, 1, EcpmPerSerializer, primaryEcpm)
                2 -> ecpmPerList = composite.decodeNullableSerializableElement(descriptor, 2, ListSerializer(EcpmPerSerializer), ecpmPerList)
                3 -> arpuLimit = composite.decodeNullableSerializableElement(descriptor, 3, ListSerializer(ArpuLimSerializer), arpuLimit)
                else -> throw SerializationException("An unknown field for index " + idx)
            }
        }
        composite.endStructure(descriptor)
        return AdDeductUnqualifiedConfiguration(
            switchValue = switchValue,
            ecpmPer = primaryEcpm,
            ecpmPerList = ecpmPerList,
            arpuLimit = arpuLimit,
        )
    }

    /**
     * AdDeductUnqualifiedConfiguration has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: AdDeductUnqualifiedConfiguration) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // When the format does not force defaults, a switchValue of -1 writes nothing for rrc_e,
        // while 1 writes rrc_e = 1. Decoding a missing rrc_e restores -1, so the value survives a
        // round trip either way.
        if (
            compositeOutput.shouldEncodeElementDefault(descriptor, 0) ||
            value.switchValue != -1
        ) {
            compositeOutput.encodeIntElement(descriptor, 0, value.switchValue)
        }
        // For slots 1 to 3 null is the default, so a null field is written, as an explicit null,
        // only when the format asks for default values.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.ecpmPer != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, EcpmPerSerializer, value.ecpmPer)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.ecpmPerList != null) {
            compositeOutput.encodeNullableSerializableElement(
                descriptor,
                2,
                ListSerializer(EcpmPerSerializer),
                value.ecpmPerList,
            )
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.arpuLimit != null) {
            compositeOutput.encodeNullableSerializableElement(
                descriptor,
                3,
                ListSerializer(ArpuLimSerializer),
                value.arpuLimit,
            )
        }
        compositeOutput.endStructure(descriptor)
    }
}
