/*
 * A hand-written kotlinx.serialization serializer converts SpecificAdSceneCacheBackupAdUnit to and
 * from its encoded form using three fields: a string id and the integers network and switch.
 * deserialize reads elements in whatever order the decoder reports them and records each one in a
 * bitmask. It builds the object only once all three have been seen. serialize writes them back in
 * fixed index order, and both directions rely on the descriptor for the layout.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

object SpecificAdSceneCacheBackupAdUnitSerializer : GeneratedSerializer<SpecificAdSceneCacheBackupAdUnit> {
    /**
     * The serial name and the element order, 0 id, 1 network and 2 switch, must match the indices
     * used in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.SpecificAdSceneCacheBackupAdUnit") {
        element("id", childSerializers()[0].descriptor, isOptional = false)
        element("network", childSerializers()[1].descriptor, isOptional = false)
        element("switch", childSerializers()[2].descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(String.serializer(), Int.serializer(), Int.serializer())

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): SpecificAdSceneCacheBackupAdUnit {
        val deserializable = this
        val structure = decoder.beginStructure(deserializable.descriptor)
        // Despite its name, this is a bitmask of the fields seen: 1 for id, 2 for network and 4
        // for switch.
        var decodeSequentially = 0
        val composite = structure
        var obj: String? =
            null
        var n  = 0
        var n2  = 0
        var isDecodingDone = true
        while (isDecodingDone) {
            val decodeElementIndex = composite.decodeElementIndex(deserializable.descriptor)
            when (decodeElementIndex) {
                -1 -> {
                    isDecodingDone = false
                }
                0 -> {
                    obj = composite.decodeStringElement(deserializable.descriptor, 0)
                    decodeSequentially = (decodeSequentially or 1)
                }
                // Index 1 fills n2, which becomes network, and index 2 fills n, which becomes
                // switch.
                1 -> {
                    n2 = composite.decodeIntElement(deserializable.descriptor, 1)
                    decodeSequentially = (decodeSequentially or 2)
                }
                2 -> {
                    n = composite.decodeIntElement(deserializable.descriptor, 2)
                    decodeSequentially = (decodeSequentially or 4)
                }
                else -> {
                    // Indices outside 0 to 2 fail at once instead of being skipped.
                    throw SerializationException("An unknown field for index " + decodeElementIndex)
                }
            }
        }
        composite.endStructure(deserializable.descriptor)
        // All three fields are required. For example, input that lacks switch leaves the mask at 3
        // instead of 7, and a missing-field error is thrown.
        if (decodeSequentially != 7) throwMissingFieldException(decodeSequentially, 7, deserializable.descriptor)
        return SpecificAdSceneCacheBackupAdUnit(obj!!, n2, n)
    }

    /**
     * Writes all three fields in index order and never omits any.
     */
    override fun serialize(encoder: Encoder, value: SpecificAdSceneCacheBackupAdUnit) {
        val specificAdSceneCacheBackupAdUnit = value
        val serializable = this
        val structure = encoder.beginStructure(serializable.descriptor)
        val composite = structure
        structure.encodeStringElement(serializable.descriptor, 0, specificAdSceneCacheBackupAdUnit.id)
        composite.encodeIntElement(serializable.descriptor, 1, specificAdSceneCacheBackupAdUnit.network)
        composite.encodeIntElement(serializable.descriptor, 2, specificAdSceneCacheBackupAdUnit.switch)
        composite.endStructure(serializable.descriptor)
    }
}
