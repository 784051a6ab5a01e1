/*
 * Encodes and decodes AdmobSharingAdUnit as a structure of one string and four ints, none of them
 * optional. serialize writes the fields at indices 0 to 4 in a fixed order; deserialize accepts
 * them in any order, records each in a bit mask, rejects unknown indices with a
 * SerializationException and throws a missing-field exception unless every element arrived. The
 * descriptor, childSerializers and both methods share this index numbering, so they have to change
 * together.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AdmobSharingAdUnitSerializer : GeneratedSerializer<AdmobSharingAdUnit> {
    /**
     * The element id maps to the adUnitId property; ad_type, buffer_size, number and switch map to
     * adType, bufferSize, number and switch.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "soldavan.multiplatform.AdmobSharingAdUnit"
        ) {
            element<String>("id", isOptional = false)
            element<Int>("ad_type", isOptional = false)
            element<Int>("buffer_size", isOptional = false)
            element<Int>("number", isOptional = false)
            element<Int>("switch", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer()
        )

    override fun deserialize(decoder: Decoder): AdmobSharingAdUnit {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Each decoded index sets its own bit, 1 shl index, so 0x1f means indices 0 through 4 were
        // all seen; a repeated element sets the same bit again and its later value wins.
        var seen = 0
        var id: String? = null
        var adType: Int = 0
        var bufferSize: Int = 0
        var number: Int = 0
        var isSwitch: Int = 0

        loop@ while (true) {
            // decodeElementIndex returns DECODE_DONE when the structure ends; any index above 4
            // falls to the else branch and aborts decoding.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x1
                }
                1 -> {
                    adType = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x2
                }
                2 -> {
                    bufferSize = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x4
                }
                3 -> {
                    number = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x8
                }
                4 -> {
                    isSwitch = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x10
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // 所有字段都是必需的
        if (seen != 0x1f) {
            // Example: input with only id and ad_type gives seen = 0x03, so 0x04, 0x08 and 0x10
            // are reported missing; passing this check guarantees that id is non-null for the !!
            // below.
            throwMissingFieldException(seen, 0x1f, descriptor)
        }
        return AdmobSharingAdUnit(
            adUnitId = id!!,
            adType = adType,
            bufferSize = bufferSize,
            number = number,
            switch = isSwitch
        )
    }

    override fun serialize(encoder: Encoder, value: AdmobSharingAdUnit) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.adUnitId)
        compositeEncoder.encodeIntElement(descriptor, 1, value.adType)
        compositeEncoder.encodeIntElement(descriptor, 2, value.bufferSize)
        compositeEncoder.encodeIntElement(descriptor, 3, value.number)
        compositeEncoder.encodeIntElement(descriptor, 4, value.switch)
        compositeEncoder.endStructure(descriptor)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
