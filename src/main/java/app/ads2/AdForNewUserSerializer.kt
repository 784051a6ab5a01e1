/*
 * Converts AdForNewUser to and from a five-field structure through kotlinx.serialization:
 * serialize writes each property at a fixed element index, and deserialize reads elements in
 * whatever order the decoder yields them, then builds the object only if all five were present.
 * The descriptor, the child serializer array and both methods must keep the same index order,
 * because index 0 to 4 is the only link between a wire name such as scene_name and the constructor
 * argument it fills.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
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
object AdForNewUserSerializer : GeneratedSerializer<AdForNewUser> {
    /**
     * Serial names differ from the Kotlin property names: scene_name fills sceneName, ad_unit_id
     * fills adUnitId and ad_type fills adType, while network and switch keep their names.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "soldavan.multiplatform.AdForNewUser"
        ) {
            element<String>("scene_name", isOptional = false)
            element<String>("ad_unit_id", isOptional = false)
            element<Int>("network", isOptional = false)
            element<Int>("ad_type", isOptional = false)
            element<Int>("switch", isOptional = false)
        }

    /**
     * Listed in descriptor index order, two strings then three ints, so each serializer lines up
     * with the element type at the same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer()
        )

    override fun deserialize(decoder: Decoder): AdForNewUser {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of elements read: bit 0x1 for index 0 up to bit 0x10 for index 4, so all five
        // together give 0x1f.
        var seen = 0
        var sceneName: String? = null
        var id: String? = null
        var adNetwork: Int = 0
        // Zero is only a placeholder here; the mask check below throws before any of these
        // defaults could reach the result.
        var adType: Int = 0
        var isSwitch: Int = 0

        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    sceneName = compositeDecoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x1
                }
                1 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x2
                }
                2 -> {
                    adNetwork = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x4
                }
                3 -> {
                    adType = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x8
                }
                4 -> {
                    isSwitch = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 0x10
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // 所有字段都是必需的
        if (seen != 0x1f) {
            // Example: input lacking switch leaves seen at 0x0f, so 0x10 is missing and the
            // exception names that element; once this check passes, the two !! below cannot fail.
            throwMissingFieldException(seen, 0x1f, descriptor)
        }
        return AdForNewUser(
            sceneName = sceneName!!,
            adUnitId = id!!,
            network = adNetwork,
            adType = adType,
            switch = isSwitch
        )
    }

    override fun serialize(encoder: Encoder, value: AdForNewUser) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.sceneName)
        compositeEncoder.encodeStringElement(descriptor, 1, value.adUnitId)
        compositeEncoder.encodeIntElement(descriptor, 2, value.network)
        compositeEncoder.encodeIntElement(descriptor, 3, value.adType)
        compositeEncoder.encodeIntElement(descriptor, 4, value.switch)
        compositeEncoder.endStructure(descriptor)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
