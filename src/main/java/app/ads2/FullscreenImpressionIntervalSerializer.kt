/*
 * Serializes FullscreenAdImpressionIntervalLimitConfiguration with kotlinx.serialization over five
 * keys, all of them required. The descriptor, childSerializers and the index branches in
 * deserialize and serialize share one order, so any change must be made at the same index in each.
 * Decoding sets one bit for each element it sees and rejects input that lacks any key. Encoding
 * writes all five elements unconditionally.
 */
package app.ads2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object FullscreenImpressionIntervalSerializer : GeneratedSerializer<FullscreenAdImpressionIntervalLimitConfiguration> {
    override val descriptor: SerialDescriptor

    init {
        val elementSerializers=childSerializers()
        val serialDescriptor=buildClassSerialDescriptor("soldavan.multiplatform.FullscreenAdImpressionIntervalLimitConfiguration") {
            element("limit_ad_types_when_ad_closed", elementSerializers[0].descriptor, isOptional = false)
            element("limit_ad_types_when_ad_can_show", elementSerializers[1].descriptor, isOptional = false)
            element("interval_in_millis", elementSerializers[2].descriptor, isOptional = false)
            // This key must be present, but its value may be null.
            element("interval_in_millis_by_day", elementSerializers[3].descriptor, isOptional = false)
            element("strategies", elementSerializers[4].descriptor, isOptional = false)
        }
        descriptor=serialDescriptor
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Index 3 is the only nullable entry; strategies at index 4 must be a non-null
     * LimitStrategies.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        String.serializer().nullable,
        LimitStrategiesSerializer
    )

    override fun deserialize(decoder: Decoder): FullscreenAdImpressionIntervalLimitConfiguration {
        var serialDescriptor=this.descriptor
        val it2=decoder.beginStructure(serialDescriptor)

        // Bit k is set when element k is read, so all five elements together give 0x1F.
        var it3=0
        var it58:String?=null
        var it59:String?=null
        // The zero stands only until the element is decoded; the mask check rejects input that
        // never sets it.
        var it400:Long=0
        var it4:String?=null
        var it68:LimitStrategies?=null
        var it4b=true

        while(it4b){
            when(val it=it2.decodeElementIndex(serialDescriptor)){
                -1->{
                    it4b=false
                }
                0->{
                    it58=it2.decodeStringElement(serialDescriptor,0)
                    it3=it3 or 1
                }
                1->{
                    it59=it2.decodeStringElement(serialDescriptor,1)
                    it3=it3 or 2
                }
                2->{
                    it400=it2.decodeLongElement(serialDescriptor,2)
                    it3=it3 or 4
                }
                3->{
                    it4=it2.decodeNullableSerializableElement(serialDescriptor,3,String.serializer(),it4)
                    it3=it3 or 8
                }
                4->{
                    it68=it2.decodeSerializableElement(serialDescriptor,4,LimitStrategiesSerializer,it68)
                    it3=it3 or 16
                }
                else->{
                    // Any index outside 0 to 4 ends decoding with this exception.
                    throw SerializationException("An unknown field for index " + it)
                }
            }
        }

        it2.endStructure(serialDescriptor)
        // Every element is required
        if ((it3 and 0x1F) != 0x1F) {
            // Example: input that lacks strategies leaves it3 at 0x0F. Masked with 0x1F it stays
            // 0x0F, so decoding throws here, before any !! below could fail.
            throwMissingFieldException(it3, 0x1F, serialDescriptor)
        }
        // The arguments are positional in element order. After the mask check, none of the !! can
        // throw.
        return FullscreenAdImpressionIntervalLimitConfiguration(
            it58!!,
            it59!!,
            it400,
            it4,
            it68!!
        )
    }

    override fun serialize(encoder: Encoder, value: FullscreenAdImpressionIntervalLimitConfiguration) {
        val w3=value

        val it2=encoder.beginStructure(this.descriptor)
        it2.encodeStringElement(this.descriptor,0,w3.limitAdTypesWhenAdClosed)
        it2.encodeStringElement(this.descriptor,1,w3.limitAdTypesWhenAdCanShow)
        it2.encodeLongElement(this.descriptor,2,w3.intervalInMillis)
        // Written even when null, because decoding requires the key.
        it2.encodeNullableSerializableElement(this.descriptor,3,String.serializer(),w3.intervalInMillisByDay)

        it2.encodeSerializableElement(this.descriptor,4,LimitStrategiesSerializer,w3.strategies)
        it2.endStructure(this.descriptor)
    }
}
