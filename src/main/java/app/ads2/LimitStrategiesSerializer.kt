/*
 * Reads and writes LimitStrategies with kotlinx.serialization. There are two required, non-null
 * elements, default and ladybug, each with its own serializer. deserialize records each element it
 * sees in a bitmask and throws unless both were present. serialize always writes both, in index
 * order.
 */
package app.ads2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object LimitStrategiesSerializer : GeneratedSerializer<LimitStrategies> {
    override val descriptor: SerialDescriptor

    init {
        descriptor = buildClassSerialDescriptor("soldavan.multiplatform.LimitStrategies") {
            // The order of the elements fixes the indices 0 and 1 that decode and encode depend
            // on.
            element("default", childSerializers()[0].descriptor, isOptional = false)
            element("ladybug", childSerializers()[1].descriptor, isOptional = false)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(LimitStrategySerializer, LadybugLimitStrategySerializer)
    }

    override fun deserialize(decoder: Decoder): LimitStrategies {
        val serialDescriptor = descriptor
        val beginStructure = decoder.beginStructure(serialDescriptor)
        var obj: DefaultLimitStrategy? = null
        var flag = true
        var index = 0
        var obj2: LadybugLimitStrategy? = null
        while (flag) {
            val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex == -1) {
                flag = false
            } else if (decodeElementIndex == 0) {
                obj = beginStructure.decodeSerializableElement(serialDescriptor, 0, LimitStrategySerializer, obj)
                // default sets bit 1 and ladybug sets bit 2.
                index = index or 1
            } else if (decodeElementIndex == 1) {
                obj2 = beginStructure.decodeSerializableElement(serialDescriptor, 1, LadybugLimitStrategySerializer, obj2)
                index = index or 2
            } else {
                throw SerializationException("An unknown field for index " + decodeElementIndex)
            }
        }
        beginStructure.endStructure(serialDescriptor)
        // 3 means both were present. For example, input with only default ends with 1 and reports
        // ladybug as missing.
        if (index != 3) throwMissingFieldException(index, 3, serialDescriptor)
        // Both values are non-null here, because each bit is set only after its element was
        // assigned.
        return LimitStrategies(obj!!, obj2!!)
    }

    override fun serialize(encoder: Encoder, value: LimitStrategies) {
        val serialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        beginStructure.encodeSerializableElement(serialDescriptor, 0, LimitStrategySerializer, value.default)
        beginStructure.encodeSerializableElement(serialDescriptor, 1, LadybugLimitStrategySerializer, value.ladybug)
        beginStructure.endStructure(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
