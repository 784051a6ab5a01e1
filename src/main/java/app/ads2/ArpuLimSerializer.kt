/*
 * Hand-written kotlinx.serialization serializer that maps ArpuLim to a structure of four string
 * elements. deserialize takes elements in whatever order the decoder reports them and marks each
 * one in a bit mask. It then fails if any element is missing. serialize writes all four in index
 * order. The element order in descriptor, childSerializers and the index cases must stay in step.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object ArpuLimSerializer : GeneratedSerializer<ArpuLim> {
    /**
     * Serial names differ from the property names: timeCycle is time_cycle, token is adjust_token
     * and event is firebase_event.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.ArpuLim") {
        element("arpu", String.serializer().descriptor)
        element("time_cycle", String.serializer().descriptor)
        element("adjust_token", String.serializer().descriptor)
        element("firebase_event", String.serializer().descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), String.serializer()
    )

    override fun deserialize(decoder: Decoder): ArpuLim {
        val desc: SerialDescriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(desc)
        // Bit mask of decoded elements: 1 is arpu, 2 is time_cycle, 4 is adjust_token and 8 is
        // firebase_event, so all four give 15.
        var seen: Int = 0
        var arpu: String? = null; var timeCycle: String? = null; var token: String? = null; var event: String? = null

        var run: Boolean = true
        while (run) {
            // -1 ends the loop. If the same index comes twice, the later value overwrites the
            // earlier one.
            when (val i: Int = composite.decodeElementIndex(desc)) {
                -1 -> run = false
                0 -> { arpu = composite.decodeStringElement(desc, i); seen = seen or 1 }
                1 -> { timeCycle = composite.decodeStringElement(desc, i); seen = seen or 2 }
                2 -> { token = composite.decodeStringElement(desc, i); seen = seen or 4 }
                3 -> { event = composite.decodeStringElement(desc, i); seen = seen or 8 }
                else -> throw SerializationException("An unknown field for index " + i)
            }
        }
        composite.endStructure(desc)
        // every field is required
        if (seen and 15 != 15) {
            // For example, if only arpu and adjust_token were seen, the mask is 5, and the
            // exception reports time_cycle and firebase_event as missing.
            throwMissingFieldException(seen, 15, desc)
        }
        // The !! are reached only after the mask check, so each value is set.
        return ArpuLim(arpu!!, timeCycle!!, token!!, event!!)
    }

    override fun serialize(encoder: Encoder, value: ArpuLim) {
        val desc: SerialDescriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.arpu)
        composite.encodeStringElement(desc, 1, value.timeCycle)
        composite.encodeStringElement(desc, 2, value.token)
        composite.encodeStringElement(desc, 3, value.event)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
