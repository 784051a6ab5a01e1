/*
 * Reads and writes the traffic-control config with kotlinx.serialization. There are three
 * elements: a required mode_default string and two nullable sections, mode_serial and mode_delay.
 * The descriptor takes each element's descriptor from childSerializers in the same index order
 * that decode and encode use. deserialize records every element it has seen in a bitmask and
 * rejects input that lacks any of the three keys, even the nullable ones.
 */
package app.ads2

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdLoadTrafficControlSerializer : GeneratedSerializer<AdLoadTrafficControlConfiguration> {
    override val descriptor: SerialDescriptor

    init {
        descriptor = buildClassSerialDescriptor("soldavan.multiplatform.AdLoadTrafficControlConfiguration") {
            // isOptional = false makes the key itself required. For indices 1 and 2 the value may
            // still be null.
            element("mode_default", childSerializers()[0].descriptor, isOptional = false)
            element("mode_serial", childSerializers()[1].descriptor, isOptional = false)
            element("mode_delay", childSerializers()[2].descriptor, isOptional = false)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The nullable wrappers let mode_serial and mode_delay decode from an explicit null.
        val modeSerial = ModeSerialSerializer.nullable
        val modeDelay = ModeDelaySerializer.nullable
        return arrayOf(String.serializer(), modeSerial, modeDelay)
    }

    override fun deserialize(decoder: Decoder): AdLoadTrafficControlConfiguration {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        var obj: String? = null
        var flag = true
        var index = 0
        var obj2: AdUnitModeConfig? = null
        var obj3: ModeDelay? = null
        while (flag) {
            // -1 is CompositeDecoder.DECODE_DONE and means no more elements are left in the
            // structure.
            val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex == -1) {
                flag = false
            } else if (decodeElementIndex == 0) {
                obj = beginStructure.decodeStringElement(serialDescriptor, 0)
                // Elements set bits 1, 2 and 4 in turn. For example, input with only mode_default
                // and mode_delay ends with 5, so the check below reports mode_serial as missing.
                index = index or 1
            } else if (decodeElementIndex == 1) {
                // The previous value is passed in, so a repeated key is decoded with the earlier
                // result available.
                obj2 = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, ModeSerialSerializer, obj2)
                index = index or 2
            } else if (decodeElementIndex == 2) {
                obj3 = beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, ModeDelaySerializer, obj3)
                index = index or 4
            } else {
                // Any index outside 0 to 2 is rejected instead of being skipped.
                throw SerializationException("An unknown field for index " + decodeElementIndex)
            }
        }
        beginStructure.endStructure(serialDescriptor)
        // 7 means all three bits are set. Any other mask throws, naming each missing element.
        if (index != 7) throwMissingFieldException(index, 7, serialDescriptor)
        // obj is non-null here, because bit 1 can only be set by decodeStringElement assigning it.
        return AdLoadTrafficControlConfiguration(obj!!, obj2, obj3)
    }

    override fun serialize(encoder: Encoder, value: AdLoadTrafficControlConfiguration) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        // All three elements are written in index order, including the null sections.
        beginStructure.encodeStringElement(serialDescriptor, 0, value.modeDefault)
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, ModeSerialSerializer, value.modeSerial)
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, ModeDelaySerializer, value.modeDelay)
        beginStructure.endStructure(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        // The type is not generic, so there are no type parameter serializers.
        return emptyArray()
    }
}
