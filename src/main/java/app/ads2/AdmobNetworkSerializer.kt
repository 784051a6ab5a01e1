/*
 * A hand-written kotlinx serializer for AdmobNetwork, describing a single Int element "id".
 * Deserialize walks element indices until the decoder reports -1. It records in a bit mask whether
 * id was seen and passes that mask together with id to the AdmobNetwork constructor. Serialize
 * writes id unconditionally.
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
internal object AdmobNetworkSerializer : GeneratedSerializer<AdmobNetwork> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.AdmobNetwork") {
            // Marked required, but deserialize does not check this itself: with no id it passes
            // mask 0 and id 0 to the constructor.
            element("id", childSerializers()[0].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer()
    )

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()

    override fun deserialize(decoder: Decoder): AdmobNetwork {
        val fieldDescription = descriptor
        val compositeDecoder = decoder.beginStructure(fieldDescription)
        var id = 0
        // Bit 0 is set once the id has been decoded
        var mask = 0
        var shouldDecode = true
        while (shouldDecode) {
            // -1 is the decoder's end-of-structure signal; any index other than 0 throws, since
            // this class has a single element.
            when (val index = compositeDecoder.decodeElementIndex(fieldDescription)) {
                -1 -> shouldDecode = false
                0 -> {
                    id = compositeDecoder.decodeIntElement(fieldDescription, 0)
                    // Assigned rather than OR-ed, because only one bit exists; a repeated id just
                    // decodes again and keeps the last value.
                    mask = 0x01
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(fieldDescription)
        return AdmobNetwork(mask, id)
    }

    override fun serialize(encoder: Encoder, value: AdmobNetwork) {
        val fieldDescription = descriptor
        val compositeEncoder = encoder.beginStructure(fieldDescription)
        // No shouldEncodeElementDefault check here, unlike optional elements, so id appears in
        // every encoded object.
        compositeEncoder.encodeIntElement(fieldDescription, 0, value.id)
        compositeEncoder.endStructure(fieldDescription)
    }
}
