package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object AdmobNetworkSerializer : GeneratedSerializer<AdmobNetwork> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("soldavan.multiplatform.AdmobNetwork", this, 1).apply {
            // The false flag marks id as a required element in the descriptor.
            addElement("id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer()
    )

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()

    override fun deserialize(decoder: Decoder): AdmobNetwork {
        val fieldDescription = descriptor
        val compositeDecoder = decoder.beginStructure(fieldDescription)
        // If the input has no id, the result is built with id 0 and mask 0.
        var id = 0
        // Bit 0 is set once the id has been decoded
        var mask = 0
        var shouldDecode = true
        while (shouldDecode) {
            when (val index = compositeDecoder.decodeElementIndex(fieldDescription)) {
                -1 -> shouldDecode = false
                0 -> {
                    id = compositeDecoder.decodeIntElement(fieldDescription, 0)
                    // With a single element, plain assignment sets the same bit that an OR would.
                    mask = 0x01
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(fieldDescription)
        return AdmobNetwork(mask, id)
    }

    override fun serialize(encoder: Encoder, value: AdmobNetwork) {
        val fieldDescription = descriptor
        val compositeEncoder = encoder.beginStructure(fieldDescription)
        // id is written every time, with no default check, because it has no default to skip.
        compositeEncoder.encodeIntElement(fieldDescription, 0, value.id)
        compositeEncoder.endStructure(fieldDescription)
    }
}
