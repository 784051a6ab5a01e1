/*
 * Hand-written kotlinx.serialization serializer for AeoConfiguration. The descriptor fixes the
 * wire names, so adjustToken is read and written as eventToken and firebaseEventName as
 * firebaseEvent. deserialize loops over element indices in whatever order the decoder gives them
 * and records each one found in a bit mask. It checks the required bits before building the
 * object. serialize writes the five required elements in order and writes adTypes only when it
 * differs from the default or defaults are requested.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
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
object AeoConfigurationSerializer : GeneratedSerializer<AeoConfiguration> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.AeoConfiguration") {
            element<Double>("price")
            element<Int>("time")
            element<Int>("hour")
            element<String>("eventToken")
            element<String>("firebaseEvent")
            element<String?>("adTypes", isOptional = true)
        }

    /**
     * Order must match the descriptor elements one for one.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            Double.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): AeoConfiguration {
        val composite = decoder.beginStructure(descriptor)
        // Bit values in seen are price 1, time 2, hour 4, eventToken 8, firebaseEvent 16 and
        // adTypes 32.
        var seen = 0
        var time = 0
        var hour = 0
        var eventToken: String? = null
        var firebaseEvent: String? = null
        var adTypes: String? = null
        var price = 0.0
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    price = composite.decodeDoubleElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    time = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    hour = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    eventToken = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    firebaseEvent = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 16
                }
                5 -> {
                    adTypes = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), adTypes)
                    seen = seen or 32
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        composite.endStructure(descriptor)
        // The first five elements are required; adTypes falls back to its default when absent.
        if (31 != (seen and 0x1f)) {
            throwMissingFieldException(seen, 31, descriptor)
        }
        return AeoConfiguration(
            price,
            time,
            hour,
            eventToken!!,
            firebaseEvent!!,
            if ((seen and 0x20) == 0) "n,r,i" else adTypes
        )
    }

    override fun serialize(encoder: Encoder, value: AeoConfiguration) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeDoubleElement(descriptor, 0, value.price)
        composite.encodeIntElement(descriptor, 1, value.time)
        composite.encodeIntElement(descriptor, 2, value.hour)
        composite.encodeStringElement(descriptor, 3, value.adjustToken)
        composite.encodeStringElement(descriptor, 4, value.firebaseEventName)
        // A null adTypes is not equal to the default string, so it is written out as null, while
        // "n,r,i" is omitted unless the encoder encodes defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.adTypes != "n,r,i") {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.adTypes)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
