/*
 * Reads and writes ModeDelay as two required elements: time_in_millis, a long, and ad_unit_ids, a
 * nullable map. deserialize accepts the elements in whatever order the decoder yields them and ORs
 * one bit per field into a mask. ModeDelay's mask constructor then rejects any missing field.
 * serialize writes both elements in index order. The map serializer is shared with
 * ModeDelay.CHILD_SERIALIZERS.
 */
package app.ads2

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

@OptIn(InternalSerializationApi::class)
public object ModeDelaySerializer : GeneratedSerializer<ModeDelay> {
    private val DESCRIPTOR: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.ModeDelay") {
            element("time_in_millis", childSerializers()[0].descriptor, isOptional = false)
            element("ad_unit_ids", childSerializers()[1].descriptor, isOptional = false)
        }

    public override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    @Suppress("UNCHECKED_CAST")
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(),
            (ModeDelay.CHILD_SERIALIZERS[1] as KSerializer<Map<Any, Long>>).nullable)

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): ModeDelay {
        val desc = DESCRIPTOR
        val output = decoder.beginStructure(desc)
        val childSerializers = ModeDelay.CHILD_SERIALIZERS
        // Bit 1 marks time_in_millis and bit 2 marks ad_unit_ids. For example, input with only
        // time_in_millis gives a mask of 1, which fails ModeDelay's check against 3.
        var seen = 0
        var timeInMillis = 0L
        var adUnitIds = null as Map<Any, Long>?
        var index = -1
        loop@while (true) {
            index = output.decodeElementIndex(desc)
            when(index) {
                -1 -> break@loop
                0 -> {
                    timeInMillis = output.decodeLongElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    adUnitIds =
                            output.decodeNullableSerializableElement(desc,
                            1, childSerializers[1] as KSerializer<Map<Any, Long>>, adUnitIds)
                    seen = seen or 2
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        output.endStructure(desc)
        return ModeDelay(seen, timeInMillis, adUnitIds)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun serialize(encoder: Encoder, `value`: ModeDelay): Unit {
        val output = encoder.beginStructure(DESCRIPTOR)
        output.encodeLongElement(DESCRIPTOR, 0, value.timeInMillis)
        // A null map is written as an explicit null. The element stays present, so reading it back
        // gives a mask of 3.
        output.encodeNullableSerializableElement(DESCRIPTOR, 1,
                ModeDelay.CHILD_SERIALIZERS[1] as KSerializer<Map<Any, Long>>,
                value.adUnitIds)
        output.endStructure(DESCRIPTOR)
    }
}
