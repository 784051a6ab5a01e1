/*
 * Hand-written kotlinx serializer for SharedAdUnit with four elements: an id string, then network,
 * ad_type and switch ints. serialize always writes all four by index. deserialize reads the
 * elements in whatever order the decoder reports them.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object SharedAdUnitSerializer : GeneratedSerializer<SharedAdUnit> {

    /**
     * Element indices 0 to 3 here must match those used in serialize, deserialize and
     * childSerializers. The serial name is ad_type, not adType.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.SharedAdUnit") {
            element<String>("id")
            element<Int>("network")
            element<Int>("ad_type")
            element<Int>("switch")
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Int.serializer(), Int.serializer(), Int.serializer())

    override fun serialize(encoder: Encoder, value: SharedAdUnit) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeIntElement(descriptor, 1, value.network)
            encodeIntElement(descriptor, 2, value.adType)
            encodeIntElement(descriptor, 3, value.switch)
        }
    }

    /**
     * Int elements that are left out stay 0. For example, input with only id "x" and ad_type 2
     * gives SharedAdUnit("x", 0, 2, 0). id has no default, so if it is absent the !! assertion
     * throws.
     */
    override fun deserialize(decoder: Decoder): SharedAdUnit = decoder.decodeStructure(descriptor) {
        var id: String? = null
        var queueOrNull = 0
        var result2 = 0
        var toString = 0
        var flag = true
        // Loops until DECODE_DONE, and any index outside 0 to 3 raises a SerializationException.
        while (flag) {
            when (val v = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> id = decodeStringElement(descriptor, 0)
                1 -> queueOrNull = decodeIntElement(descriptor, 1)
                2 -> result2 = decodeIntElement(descriptor, 2)
                3 -> toString = decodeIntElement(descriptor, 3)
                else -> throw SerializationException("An unknown field for index " + v)
            }
        }
        // The arguments are passed by position, in element order.
        SharedAdUnit(id!!, queueOrNull, result2, toString)
    }

    /**
     * Returns an empty array because SharedAdUnit takes no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
