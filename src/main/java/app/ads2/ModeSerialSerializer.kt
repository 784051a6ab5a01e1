/*
 * Serializes AdUnitModeConfig under the serial name ModeSerial, as a structure with one required,
 * nullable list of strings, ad_unit_ids. The element serializer is taken from
 * AdUnitModeConfig.childSerializers and made nullable. deserialize gathers the list and a one-bit
 * presence mask and passes both to an AdUnitModeConfig constructor. serialize writes the list,
 * null included.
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
public object ModeSerialSerializer : GeneratedSerializer<AdUnitModeConfig> {
    private val DESCRIPTOR: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.ModeSerial") {
            // childSerializers() runs while this descriptor is being built, so
            // AdUnitModeConfig.childSerializers must already hold its serializer at that point.
            element("ad_unit_ids", childSerializers()[0].descriptor, isOptional = false)
        }

    public override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    @Suppress("UNCHECKED_CAST")
    public override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf((AdUnitModeConfig.childSerializers[0] as KSerializer<List<String>>).nullable)

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): AdUnitModeConfig {
        val desc = DESCRIPTOR
        val output = decoder.beginStructure(desc)
        val childSerializers = AdUnitModeConfig.childSerializers
        // If the input has no ad_unit_ids key, seen stays 0 and adUnitIds stays null.
        var seen = 0
        var adUnitIds = null as List<String>?
        var index = -1
        loop@while (true) {
            index = output.decodeElementIndex(desc)
            // -1 ends the loop. Any index above 0 throws, because the descriptor has a single
            // element.
            when(index) {
                -1 -> break@loop
                0 -> {
                    adUnitIds =
                            output.decodeNullableSerializableElement(desc, 0,
                            childSerializers[0] as KSerializer<List<String>>, adUnitIds)
                    // Bit 1 records that ad_unit_ids was present, even if its value is null.
                    // AdUnitModeConfig checks the mask.
                    seen = seen or 1
                }
                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        output.endStructure(desc)
        return AdUnitModeConfig(seen, adUnitIds)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun serialize(encoder: Encoder, `value`: AdUnitModeConfig): Unit {
        val output = encoder.beginStructure(DESCRIPTOR)
        // Writing null explicitly keeps ad_unit_ids present, so decoding this output sets bit 1.
        output.encodeNullableSerializableElement(DESCRIPTOR, 0,
                AdUnitModeConfig.childSerializers[0] as KSerializer<List<String>>, value.adUnitIds)
        output.endStructure(DESCRIPTOR)
    }
}
