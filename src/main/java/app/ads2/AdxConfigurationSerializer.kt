/*
 * Converts AdxConfiguration to and from its nine snake_case keys with kotlinx.serialization. The
 * descriptor lists the elements in the order that fixes each index, and childSerializers supplies
 * their serializers in that same order. deserialize and serialize read and write by those indices.
 * Decoding gathers values and a seen bitmask but does no checking of its own: the bitmask goes to
 * the AdxConfiguration constructor, whose init block throws for any missing field. Encoding writes
 * all nine fields every time, since none is optional.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AdxConfigurationSerializer : GeneratedSerializer<AdxConfiguration> {
    /**
     * Reordering these elements changes every index used below; keep this list, childSerializers
     * and both loops in step.
     */
    val DESCRIPTOR = buildClassSerialDescriptor("soldavan.multiplatform.AdxConfiguration") {
            element("ad_unit_id", childSerializers()[0].descriptor, isOptional = false)
            element("ad_type", childSerializers()[1].descriptor, isOptional = false)
            element("enable", childSerializers()[2].descriptor, isOptional = false)
            element("url", childSerializers()[3].descriptor, isOptional = false)
            element("revenue", childSerializers()[4].descriptor, isOptional = false)
            element("currency_code", childSerializers()[5].descriptor, isOptional = false)
            element("precision", childSerializers()[6].descriptor, isOptional = false)
            element("impression_interval_in_minute", childSerializers()[7].descriptor, isOptional = false)
            element("maximum_number_of_impressions_per_day", childSerializers()[8].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), Boolean.serializer(), String.serializer(), Double.serializer(), String.serializer(), Int.serializer(), Long.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): AdxConfiguration {
        val desc = DESCRIPTOR
        val input = decoder.beginStructure(desc)
        // Bit 1 shl index is set as each field is read, so an input holding every key ends with
        // seen 511.
        var seen = 0
        // These nulls and zeros are placeholders; a field left at one is caught by its missing bit
        // in seen, not by its value.
        var adUnitId: String? = null
        var adType = 0
        var enable = false
        var url: String? = null
        var revenue = 0.0
        var currencyCode: String? = null
        var precision = 0
        var impressionIntervalInMinute = 0L
        var maximumNumberOfImpressionsPerDay = 0
        while (true) {
            val index = input.decodeElementIndex(desc)
            // Only DECODE_DONE (-1) and indices 0 to 8 pass; any other index throws, so the when
            // needs no else branch.
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5 || index == 6 || index == 7 || index == 8) {} else {
                throw SerializationException("An unknown field for index " + index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    adUnitId = input.decodeStringElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    adType = input.decodeIntElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    enable = input.decodeBooleanElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    url = input.decodeStringElement(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    revenue = input.decodeDoubleElement(desc, 4)
                    seen = seen or 16
                }
                5 -> {
                    currencyCode = input.decodeStringElement(desc, 5)
                    seen = seen or 32
                }
                6 -> {
                    precision = input.decodeIntElement(desc, 6)
                    seen = seen or 64
                }
                7 -> {
                    // Decoded as a Long, unlike the Int fields, matching index 7 in
                    // childSerializers.
                    impressionIntervalInMinute = input.decodeLongElement(desc, 7)
                    seen = seen or 128
                }
                8 -> {
                    maximumNumberOfImpressionsPerDay = input.decodeIntElement(desc, 8)
                    seen = seen or 256
                }
            }
        }
        input.endStructure(desc)
        // The constructor, not this method, throws for missing fields. For example, input without
        // currency_code gives seen 479 and fails inside the constructor.
        return AdxConfiguration(seen, adUnitId, adType, enable, url, revenue, currencyCode, precision, impressionIntervalInMinute, maximumNumberOfImpressionsPerDay)
    }

    override val descriptor: SerialDescriptor get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: AdxConfiguration) {
        val desc = DESCRIPTOR
        val output = encoder.beginStructure(desc)
        // No element is skipped as a default, so every output carries all nine keys.
        output.encodeStringElement(desc, 0, value.adUnitId)
        output.encodeIntElement(desc, 1, value.adType)
        output.encodeBooleanElement(desc, 2, value.enable)
        output.encodeStringElement(desc, 3, value.url)
        output.encodeDoubleElement(desc, 4, value.revenue)
        output.encodeStringElement(desc, 5, value.currencyCode)
        output.encodeIntElement(desc, 6, value.precision)
        output.encodeLongElement(desc, 7, value.impressionIntervalInMinute)
        output.encodeIntElement(desc, 8, value.maximumNumberOfImpressionsPerDay)
        output.endStructure(desc)
    }

    /**
     * There are no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
