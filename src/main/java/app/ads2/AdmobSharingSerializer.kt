package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * AdmobSharing.Companion.serializers is indexed by element, and index 1 encodes ad_units.
 */
object AdmobSharingSerializer : GeneratedSerializer<AdmobSharing> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "soldavan.multiplatform.AdmobSharing",
        this,
        2
    ).apply {
        // switch is optional, while ad_units is required.
        addElement("switch", true)
        addElement("ad_units", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = AdmobSharing.Companion.serializers
        return arrayOf(
            Int.serializer(),
            serializers[1]
        )
    }

    override fun deserialize(decoder: Decoder): AdmobSharing {
        val desc = descriptor

        // Use the composite decoder API
        val compositeDecoder = decoder.beginStructure(desc)

        // Get the serializers from the companion object
        val serializers = AdmobSharing.Companion.serializers

        // flags sets bit 1 for switch and bit 2 for ad_units. Input holding only ad_units gives 2.
        // switchValue keeps 0 when the key is absent.
        var switchValue = 0
        var adUnitsValue: List<AdUnit>? = null
        var flags = 0
        var readAll = false

        while (!readAll) {
            val index = compositeDecoder.decodeElementIndex(desc)
            when (index) {
                -1 -> readAll = true
                0 -> {
                    switchValue = compositeDecoder.decodeIntElement(desc, 0)
                    flags = flags or 1
                }
                1 -> {
                    // The previous value is passed in, so a repeated key is decoded with the
                    // earlier list available to the serializer.
                    adUnitsValue = compositeDecoder.decodeSerializableElement(desc, 1, serializers[1], adUnitsValue) as List<AdUnit>?
                    flags = flags or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        compositeDecoder.endStructure(desc)

        return AdmobSharing(flags, switchValue, adUnitsValue)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AdmobSharing) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        val serializers = AdmobSharing.Companion.serializers

        // switch is omitted when it equals -1, unless the format asks for defaults.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.switchValue != -1) {
            compositeEncoder.encodeIntElement(desc, 0, value.switchValue)
        }
        // ad_units is required, so it is written on every call.
        compositeEncoder.encodeSerializableElement(desc, 1, serializers[1], value.adUnits)
        compositeEncoder.endStructure(desc)
    }
}
