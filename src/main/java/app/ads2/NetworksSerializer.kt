/*
 * A kotlinx serializer for Networks, which holds four optional, nullable entries: topOn, admob,
 * max and adx. Each entry is delegated to its own network serializer wrapped as nullable.
 * Deserialize loops over element indices until the decoder reports -1, and any key that never
 * appears stays null. Serialize writes an entry only when it is non-null or the format asks for
 * defaults. Descriptor element order, childSerializers order and the index cases in both methods
 * must stay aligned.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
object NetworksSerializer : GeneratedSerializer<Networks> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.Networks") {
            // Every element is optional, so input missing any of these keys still decodes, leaving
            // those fields null.
            element("topOn", childSerializers()[0].descriptor, isOptional = true)
            element("admob", childSerializers()[1].descriptor, isOptional = true)
            element("max", childSerializers()[2].descriptor, isOptional = true)
            element("adx", childSerializers()[3].descriptor, isOptional = true)
        }

    /**
     * The array position is the element index: the descriptor reads
     * childSerializers()[i].descriptor for element i, so reordering either list breaks the
     * mapping.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        TopOnNetworkSerializer.nullable,
        AdmobNetworkSerializer.nullable,
        MaxNetworkSerializer.nullable,
        AdxNetworkSerializer.nullable,
    )

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()

    override fun deserialize(decoder: Decoder): Networks {
        val fieldDescription = descriptor
        val compositeDecoder = decoder.beginStructure(fieldDescription)
        // All four start null, which is the result for any key absent from the input.
        var topOn: TopOnNetwork? = null
        var admob: AdmobNetwork? = null
        var max: MaxNetwork? = null
        var adx: AdxNetwork? = null
        // Each decoded element sets its bit in the seen mask
        var mask = 0
        var shouldDecode = true
        while (shouldDecode) {
            when (val index = compositeDecoder.decodeElementIndex(fieldDescription)) {
                -1 -> shouldDecode = false
                0 -> {
                    // The current value is passed as the previous value; a key that appears twice
                    // simply reassigns the variable with the later decode.
                    topOn = compositeDecoder.decodeNullableSerializableElement(
                        fieldDescription,
                        0,
                        TopOnNetworkSerializer,
                        topOn
                    )
                    mask = mask or 0x01
                }
                1 -> {
                    admob = compositeDecoder.decodeNullableSerializableElement(
                        fieldDescription,
                        1,
                        AdmobNetworkSerializer,
                        admob
                    )
                    mask = mask or 0x02
                }
                2 -> {
                    max = compositeDecoder.decodeNullableSerializableElement(
                        fieldDescription,
                        2,
                        MaxNetworkSerializer,
                        max
                    )
                    mask = mask or 0x04
                }
                3 -> {
                    adx = compositeDecoder.decodeNullableSerializableElement(
                        fieldDescription,
                        3,
                        AdxNetworkSerializer,
                        adx
                    )
                    mask = mask or 0x08
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(fieldDescription)
        // Only the four decoded values go to the constructor.
        return Networks(topOn, admob, max, adx)
    }

    override fun serialize(encoder: Encoder, value: Networks) {
        val fieldDescription = descriptor
        val compositeEncoder = encoder.beginStructure(fieldDescription)
        val topOn = value.topOn
        // With default settings a null entry is left out. For example, Networks(null, admob, null,
        // null) encodes only the "admob" key, unless the format encodes defaults, in which case
        // explicit nulls are written.
        if (compositeEncoder.shouldEncodeElementDefault(fieldDescription, 0) || topOn != null) {
            compositeEncoder.encodeNullableSerializableElement(
                fieldDescription,
                0,
                TopOnNetworkSerializer,
                topOn
            )
        }
        val admob = value.admob
        if (compositeEncoder.shouldEncodeElementDefault(fieldDescription, 1) || admob != null) {
            compositeEncoder.encodeNullableSerializableElement(
                fieldDescription,
                1,
                AdmobNetworkSerializer,
                admob
            )
        }
        val max = value.max
        if (compositeEncoder.shouldEncodeElementDefault(fieldDescription, 2) || max != null) {
            compositeEncoder.encodeNullableSerializableElement(
                fieldDescription,
                2,
                MaxNetworkSerializer,
                max
            )
        }
        val adx = value.adx
        if (compositeEncoder.shouldEncodeElementDefault(fieldDescription, 3) || adx != null) {
            compositeEncoder.encodeNullableSerializableElement(
                fieldDescription,
                3,
                AdxNetworkSerializer,
                adx
            )
        }
        // Ends the object after the four conditional writes; with every entry null and defaults
        // off, this yields an empty object.
        compositeEncoder.endStructure(fieldDescription)
    }
}
