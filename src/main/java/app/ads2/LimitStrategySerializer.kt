/*
 * Reads and writes DefaultLimitStrategy with kotlinx.serialization as a structure holding one
 * required boolean element, switch. deserialize loops over element indexes until the decoder
 * signals the end, tracks presence in a bit mask, and passes the mask and the value to
 * DefaultLimitStrategy. serialize writes only the enabled flag.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object LimitStrategySerializer : GeneratedSerializer<DefaultLimitStrategy> {
    /**
     * The element's descriptor comes from childSerializers, so index 0 here must match the first
     * entry of that array.
     */
    private val DESCRIPTOR: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.DefaultLimitStrategy") {
            element("switch", childSerializers()[0].descriptor, isOptional = false)
        }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(Boolean.serializer())

    override fun deserialize(decoder: Decoder): DefaultLimitStrategy {
        val input = decoder.beginStructure(DESCRIPTOR)
        // seen becomes 1 once switch is read. If switch never appears, seen stays 0 and enabled
        // stays false.
        var seen = 0
        var enabled = false
        var done = false
        while (!done) {
            // -1 is the decoder's end-of-structure signal. Any index other than 0 lies outside the
            // one-element descriptor and is rejected.
            when (val index = input.decodeElementIndex(DESCRIPTOR)) {
                -1 -> done = true
                0 -> {
                    enabled = input.decodeBooleanElement(DESCRIPTOR, 0)
                    seen = 1
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        input.endStructure(DESCRIPTOR)
        // The bit mask tells the class which required fields were present.
        return DefaultLimitStrategy(seen, enabled)
    }

    override fun serialize(
        encoder: Encoder,
        value: DefaultLimitStrategy,
    ) {
        val output = encoder.beginStructure(DESCRIPTOR)
        // switch is always written, so output read back yields a mask of 1.
        output.encodeBooleanElement(DESCRIPTOR, 0, value.enabled)
        output.endStructure(DESCRIPTOR)
    }
}
