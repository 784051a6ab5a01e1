/*
 * Hand-written serializer for LadybugLimitStrategy with two elements: switch, held in enabled, and
 * limit_until_new_user_installed_in_days. deserialize accepts the elements in any order and tracks
 * which ones appeared in a bit mask. It passes that mask to the LadybugLimitStrategy constructor
 * instead of checking it here. serialize always writes both elements, switch first.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object LadybugLimitStrategySerializer : GeneratedSerializer<LadybugLimitStrategy> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.LadybugLimitStrategy") {
            element<Boolean>("switch")
            element<Int>("limit_until_new_user_installed_in_days")
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order must match the descriptor: index 0 is Boolean and index 1 is Int.
        return arrayOf<KSerializer<*>>(Boolean.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): LadybugLimitStrategy {
        val composite = decoder.beginStructure(descriptor)
        var reading = true
        var seen = 0
        var enabled = false
        var limitUntilNewUserInstalledInDays = 0
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop; any index other than 0 or 1
            // throws.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw SerializationException("An unknown field for index " + index)
                    }
                    limitUntilNewUserInstalledInDays = composite.decodeIntElement(descriptor, 1)
                    // Bit 2 marks the day limit and bit 1 the switch, so input holding only switch
                    // leaves seen at 1.
                    seen = seen or 2
                    continue
                }
                enabled = composite.decodeBooleanElement(descriptor, 0)
                seen = seen or 1
                continue
            }
            reading = false
        }
        composite.endStructure(descriptor)
        // The seen mask lets the constructor report missing required fields.
        return LadybugLimitStrategy(seen, enabled, limitUntilNewUserInstalledInDays)
    }

    override fun serialize(encoder: Encoder, value: LadybugLimitStrategy) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.enabled)
        composite.encodeIntElement(descriptor, 1, value.limitUntilNewUserInstalledInDays)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
