/*
 * Hand-written kotlinx.serialization serializer for Strategy with three required elements: id as
 * Int, ad_units as a list of AdUnit, and description as String. deserialize accepts the elements
 * in any order and sets one mask bit per element, failing unless all three appear. serialize
 * always writes all three in index order.
 */
package app.ads2

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
object StrategySerializer : GeneratedSerializer<Strategy> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan." + "multiplatform.Strategy") {
            element("id", childSerializers()[0].descriptor, isOptional = false)
            element("ad_units", childSerializers()[1].descriptor, isOptional = false)
            element("description", childSerializers()[2].descriptor, isOptional = false)
        }

    /**
     * This is a getter, so each access builds a new ListSerializer.
     */
    private val adUnitsSerializer get() = ListSerializer(AdUnit.serializer())

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        adUnitsSerializer,
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): Strategy {
        var idx: Int

        val desc = descriptor
        val dx = decoder.beginStructure(desc)
        val ss = childSerializers()
        // Mask of seen elements: 1 for id, 2 for ad_units, 4 for description. 7 means all are
        // present.
        var cc = 0
        var id = 0
        // Typed Any? because it is decoded through the untyped child serializer and cast only at
        // the end.
        var adUnits: Any? = null
        var description: String? = null

        var continuee = true

        // Unknown indices throw SerializationException. DECODE_DONE ends the loop.
        while (continuee) {
            idx = dx.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> continuee = false
                0 -> {
                    id = dx.decodeIntElement(desc, 0)
                    cc = cc or 1
                }

                1 -> {
                    // The earlier value is passed along, so a repeated ad_units key reaches the
                    // decoder with it.
                    adUnits = dx.decodeSerializableElement(desc, 1, ss[1]!!, adUnits)
                    cc = cc or 2
                }

                2 -> {
                    description = dx.decodeStringElement(desc, 2)
                    cc = cc or 4
                }

                else -> {
                    throw SerializationException("An unknown field for index " + idx)
                }
            }
        }

        dx.endStructure(desc)

        // Any missing element fails here. For example, a mask of 5 means ad_units was never read.
        // The cast and !! below therefore only see assigned values.
        if (cc != 7) throwMissingFieldException(cc, 7, desc)
        @Suppress("UNCHECKED_CAST")
        return Strategy(
            id = id,
            adUnits = adUnits as List<AdUnit>,
            description = description!!
        )
    }

    override fun serialize(encoder: Encoder, value: Strategy) {
        val desc = descriptor
        val ex = encoder.beginStructure(desc)
        val ss = childSerializers()
        var idx = 0

        ex.encodeIntElement(desc, idx++, value.id)
        ex.encodeSerializableElement(desc, idx++, adUnitsSerializer, value.adUnits)
        ex.encodeStringElement(desc, idx++, value.description)
        ex.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
