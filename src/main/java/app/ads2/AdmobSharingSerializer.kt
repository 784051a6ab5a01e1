/*
 * Hand-written kotlinx.serialization serializer for AdmobSharing that maps the optional "switch"
 * Int (default -1) and the required "ad_units" list. deserialize loops over the element indices
 * the decoder reports until -1 and records each key it sees in a bit mask. It rejects input
 * without ad_units. serialize leaves out switch when it equals -1, unless the encoder asks for
 * defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.builtins.ListSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

object AdmobSharingSerializer : GeneratedSerializer<AdmobSharing> {

    /**
     * The element order here fixes indices 0 and 1, which childSerializers, deserialize and
     * serialize all rely on.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.AdmobSharing") {
        element("switch", childSerializers()[0].descriptor, isOptional = true)
        element("ad_units", childSerializers()[1].descriptor, isOptional = false)
    }

    /**
     * A getter, so a new ListSerializer is built on each access.
     */
    private val adUnitsSerializer get() = ListSerializer(AdmobSharingAdUnit.serializer())

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            adUnitsSerializer
        )
    }

    override fun deserialize(decoder: Decoder): AdmobSharing {
        val desc = descriptor

        // Use the composite decoder API
        val compositeDecoder = decoder.beginStructure(desc)

        // flags sets bit 1 for switch and bit 2 for ad_units. Input holding only ad_units gives 2.
        // switchValue keeps -1, the model's default, when the key is absent.
        var switchValue = -1
        var adUnitsValue: List<AdmobSharingAdUnit>? = null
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
                    // If ad_units appears twice, the earlier value is handed back as the previous
                    // value.
                    adUnitsValue = compositeDecoder.decodeSerializableElement(desc, 1, adUnitsSerializer, adUnitsValue)
                    flags = flags or 2
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }

        compositeDecoder.endStructure(desc)

        // Only the ad_units bit is required, so input holding only switch gives flags 1, and 1 and
        // 2 is 0, so it throws.
        if (flags and 2 == 0) throwMissingFieldException(flags, 2, desc)
        // The !! holds because bit 2 is set only right after adUnitsValue is assigned.
        return AdmobSharing(switchValue, adUnitsValue!!)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AdmobSharing) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // A switch of -1 is skipped by default, while a switch of 3 is written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.switch != -1) {
            compositeEncoder.encodeIntElement(desc, 0, value.switch)
        }
        compositeEncoder.encodeSerializableElement(desc, 1, adUnitsSerializer, value.adUnits)
        compositeEncoder.endStructure(desc)
    }
}
