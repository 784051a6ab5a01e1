/*
 * Maps SpecificAdSceneCacheBackupConfiguration to the keys switch, scene_names and ad_units.
 * deserialize walks the element indices the decoder yields and records each field it sees in a
 * bitmask. It rejects input that lacks scene_names or ad_units and uses -1 when switch is absent.
 * serialize writes switch only when it differs from -1 or the format asks for defaults. The
 * descriptor, childSerializers, deserialize and serialize must all keep indices 0, 1 and 2 in the
 * same order.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SpecificAdSceneCacheBackupConfigurationSerializer : GeneratedSerializer<SpecificAdSceneCacheBackupConfiguration> {

    /**
     * The element names are the wire keys, and only switch is optional, so it is the only field
     * input may omit.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.SpecificAdSceneCacheBackupConfiguration") {
            element("switch", childSerializers()[0].descriptor, isOptional = true)
            element("scene_names", childSerializers()[1].descriptor, isOptional = false)
            element("ad_units", childSerializers()[2].descriptor, isOptional = false)
        }

    /**
     * Order must match the descriptor indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            ListSerializer(String.serializer()),
            ListSerializer(AdmobSharingAdUnit.serializer()),
        )

    override fun deserialize(decoder: Decoder): SpecificAdSceneCacheBackupConfiguration {
        // These starting values are placeholders, and an absent switch is replaced by -1 when the
        // object is built.
        var isSwitch = 0
        var sceneNames: List<String>? = null
        var adUnits: List<AdmobSharingAdUnit>? = null
        // one bit per decoded element, checked by the constructor for missing fields
        var seenFields = 0
        decoder.beginStructure(descriptor).run {
            var index: Int
            // decodeElementIndex returns -1 once the structure has no more elements, and each
            // other index is decoded into its own variable.
            while (decodeElementIndex(descriptor).also { index = it } != -1) {
                when (index) {
                    0 -> {
                        isSwitch = decodeIntElement(descriptor, 0)
                        seenFields = seenFields or 0b0000_0001
                    }
                    1 -> {
                        // The list decoded so far is passed as the previous value, so the format
                        // decides what happens when the key repeats.
                        sceneNames = decodeSerializableElement(
                            descriptor, 1, ListSerializer(String.serializer()), sceneNames
                        )
                        seenFields = seenFields or 0b0000_0010
                    }
                    2 -> {
                        adUnits = decodeSerializableElement(
                            descriptor, 2, ListSerializer(AdmobSharingAdUnit.serializer()), adUnits
                        )
                        seenFields = seenFields or 0b0000_0100
                    }
                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
            endStructure(descriptor)
        }
        // Input missing scene_names or ad_units is rejected.
        if (seenFields and 6 != 6) throwMissingFieldException(seenFields, 6, descriptor)
        // For example, input holding only scene_names and ad_units gives mask 0b110, which passes
        // the check, and switch becomes -1.
        return SpecificAdSceneCacheBackupConfiguration(
            if (seenFields and 1 != 0) isSwitch else -1,
            sceneNames!!,
            adUnits!!,
        )
    }

    override fun serialize(encoder: Encoder, obj: SpecificAdSceneCacheBackupConfiguration) {
        encoder.beginStructure(descriptor).run {
            // A switch equal to -1 matches the decode default, so it is left out unless the
            // encoder requests default values.
            if (shouldEncodeElementDefault(descriptor, 0) || -1 != obj.switch)
                encodeIntElement(descriptor, 0, obj.switch)
            encodeSerializableElement(
                descriptor, 1, ListSerializer(String.serializer()), obj.sceneNames
            )
            encodeSerializableElement(
                descriptor, 2, ListSerializer(AdmobSharingAdUnit.serializer()), obj.adUnits
            )
            endStructure(descriptor)
        }
    }

    /**
     * The class has no type parameters, so no serializers are supplied for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
