/*
 * Encodes and decodes EcpmPer as three required string elements. Decoding gathers them in any
 * order into nullable locals and tracks each in a bitmask. It throws unless all three were read,
 * then builds the object. Encoding writes all three unconditionally, in index order.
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

object EcpmPerSerializer : GeneratedSerializer<EcpmPer> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.EcpmPer") {
                // These names are the wire keys. In serialize they map to value.ecpm, value.token
                // and value.event.
                element("ecpm", childSerializers()[0].descriptor, isOptional = false)
                element("adjust_token", childSerializers()[1].descriptor, isOptional = false)
                element("firebase_event", childSerializers()[2].descriptor, isOptional = false)
            }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // 0: ecpm
            String.serializer(), // 1: adjust_token
            String.serializer(), // 2: firebase_event
        )

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): EcpmPer {
        val descriptor = descriptor
        decoder.beginStructure(descriptor).run {
            // Bit 0 is ecpm, bit 1 is adjust_token and bit 2 is firebase_event.
            var seen = 0
            var ecpm: String? = null
            var adjustToken: String? = null
            var firebaseEvent: String? = null
            while (true) {
                val index = decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        ecpm = decodeStringElement(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        adjustToken = decodeStringElement(descriptor, 1)
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        firebaseEvent = decodeStringElement(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
            endStructure(descriptor)
            // 7 means all three bits are set. Input missing firebase_event gives seen = 3, which
            // throws here with the mask of what was found. As a result the !! below cannot fail.
            if (seen != 7) throwMissingFieldException(seen, 7, descriptor)
            return EcpmPer(ecpm!!, adjustToken!!, firebaseEvent!!)
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: EcpmPer,
    ) {
        val descriptor = descriptor
        encoder.beginStructure(descriptor).run {
            // No element is optional, so nothing is skipped even when empty.
            encodeStringElement(descriptor, 0, value.ecpm)
            encodeStringElement(descriptor, 1, value.token)
            encodeStringElement(descriptor, 2, value.event)
            endStructure(descriptor)
        }
    }
}
