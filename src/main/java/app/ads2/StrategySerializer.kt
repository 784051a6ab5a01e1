package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for Strategy. All three fields are declared required, and a bitmask of the fields
 * read goes to the constructor as mask.
 */
@OptIn(InternalSerializationApi::class)
internal object StrategySerializer : GeneratedSerializer<Strategy> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("soldavan." + "multiplatform.Strategy", StrategySerializer, 3).apply {
            // Declaration order fixes indices 0 to 2, which deserialize and serialize both rely
            // on.
            this.addElement("id", false)
            this.addElement("ad_units", false)
            this.addElement("description", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Strategy.childSerializers[1]!!,
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): Strategy {
        var idx: Int

        val desc = descriptor
        val dx = decoder.beginStructure(desc)
        val ss = Strategy.childSerializers
        // Bits 1, 2 and 4 mark id, ad_units and description as read. For example, reading only id
        // and description gives 5.
        var cc = 0
        var id = 0
        var adUnits: Any? = null
        var description: String? = null

        var continuee = true

        while (continuee) {
            idx = dx.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> continuee = false
                0 -> {
                    id = dx.decodeIntElement(desc, 0)
                    cc = cc or 1
                }

                1 -> {
                    // The earlier value is passed in, in case ad_units appears more than once.
                    adUnits = dx.decodeSerializableElement(desc, 1, ss[1]!!, adUnits)
                    cc = cc or 2
                }

                2 -> {
                    description = dx.decodeStringElement(desc, 2)
                    cc = cc or 4
                }

                else -> {
                    // Any index other than 0 to 2 or DECODE_DONE is rejected.
                    throw UnknownFieldException(idx)
                }
            }
        }

        dx.endStructure(desc)

        @Suppress("UNCHECKED_CAST")
        return Strategy(
            mask = cc,
            id = id,
            adUnits = adUnits as List<AdmobSharingAdUnit>?,
            description = description
        )
    }

    override fun serialize(encoder: Encoder, value: Strategy) {
        val desc = descriptor
        val ex = encoder.beginStructure(desc)
        val ss = Strategy.childSerializers
        var idx = 0

        // All three fields are always written, in descriptor order. adUnits uses the same child
        // serializer as reading.
        ex.encodeIntElement(desc, idx++, value.id)
        ex.encodeSerializableElement(desc, idx++, ss[1]!!, value.adUnits)
        ex.encodeStringElement(desc, idx++, value.description)
        ex.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
