/*
 * Encodes and decodes AutomationConfiguration as three elements: an optional int switch, then
 * required but nullable ceil and floor items. Decoding accepts elements in any order and records
 * each in a bitmask. It fails unless ceil and floor both appeared, then picks a constructor
 * depending on whether switch was present. Encoding writes switch only when it differs from -1 or
 * the format asks for defaults. Ceil and floor are always written.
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

object AutomationConfigSerializer : GeneratedSerializer<AutomationConfiguration> {
    /**
     * The element order here fixes the indices used by childSerializers, the when branches and the
     * seen bits. Reordering one without the others breaks decoding.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.AutomationConfiguration") {
            element("switch", childSerializers()[0].descriptor, isOptional = true) // 允许缺省
            element("ceil", childSerializers()[1].descriptor, isOptional = false)
            element("floor", childSerializers()[2].descriptor, isOptional = false)
        }

    /**
     * Ceil and floor use nullable serializers, so an explicit null is accepted and still counts as
     * present.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(), // 0: switch
            AutomationItemConfiguration.serializer().nullable, // 1: ceil
            AutomationItemConfiguration.serializer().nullable, // 2: floor
        )

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): AutomationConfiguration {
        val descriptor = descriptor
        decoder.beginStructure(descriptor).run {
            // Bit n is set once element n has been decoded. For example, input with switch and
            // floor only gives seen = 0b101 = 5.
            var seen = 0
            var switch = 0
            var ceil: AutomationItemConfiguration? = null
            var floor: AutomationItemConfiguration? = null
            while (true) {
                val index = decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        switch = decodeIntElement(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        // The current value is passed as the previous value, so a repeated key
                        // goes through the decoder's merge handling rather than a fresh decode.
                        ceil =
                            decodeNullableSerializableElement(
                                descriptor,
                                1,
                                AutomationItemConfiguration.serializer(),
                                ceil,
                            ) as AutomationItemConfiguration?
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        floor =
                            decodeNullableSerializableElement(
                                descriptor,
                                2,
                                AutomationItemConfiguration.serializer(),
                                floor,
                            ) as AutomationItemConfiguration?
                        seen = seen or (1 shl 2)
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
            endStructure(descriptor)
            // 6 covers bits 1 and 2, ceil and floor. In the example above, 5 and 6 = 4, which is
            // not 6, so a missing-field error is thrown.
            if (seen and 6 != 6) throwMissingFieldException(seen, 6, descriptor)
            // When switch was absent, the constructor without it is used, so the class's own
            // default applies instead of the local 0.
            return if (seen and 1 == 0) AutomationConfiguration(ceil = ceil, floor = floor) else AutomationConfiguration(switch, ceil, floor)
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: AutomationConfiguration,
    ) {
        val descriptor = descriptor
        encoder.beginStructure(descriptor).run {
            // Switch is skipped when it equals -1, unless the encoder requests default values.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.switchOn != -1
            ) {
                encodeIntElement(descriptor, 0, value.switchOn)
            }
            // Ceil and floor are written even when null, because decoding treats both keys as
            // required.
            encodeNullableSerializableElement(
                descriptor,
                1,
                AutomationItemConfiguration.serializer(),
                value.ceil,
            )
            encodeNullableSerializableElement(
                descriptor,
                2,
                AutomationItemConfiguration.serializer(),
                value.floor,
            )
            endStructure(descriptor)
        }
    }
}
