/*
 * Serializes Config to and from the snake_case keys below with kotlinx.serialization. The
 * descriptor, childSerializers and the index branches in deserialize and serialize all use one
 * element order, version through networks at indices 0 to 11. A new field must therefore be added
 * at the same index in all four places. Decoding records each element it sees as one bit in a
 * mask, checks that the four required keys appeared, and then builds Config. Encoding always
 * writes the required elements and writes the optional ones only when they differ from their
 * default or the format asks for defaults.
 */
package app.ads2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConfigurationSerializer : GeneratedSerializer<Config> {
    /**
     * Assigned once in init from the element list. The names there are the wire keys, so "version"
     * fills versionString and "switch" fills switchValue.
     */
    override val descriptor: SerialDescriptor

    init {
        val elementSerializers=childSerializers()
        // The four elements with isOptional = false are exactly the ones whose bits deserialize
        // checks after the loop.
        val serialDescriptor=buildClassSerialDescriptor("soldavan.multiplatform.Configuration") {
            element("version", elementSerializers[0].descriptor, isOptional = false)
            element("switch", elementSerializers[1].descriptor, isOptional = true)
            element("strategies", elementSerializers[2].descriptor, isOptional = false)
            element("scenes", elementSerializers[3].descriptor, isOptional = false)
            element("notification_splash_ad", elementSerializers[4].descriptor, isOptional = true)
            element("new_user_ads", elementSerializers[5].descriptor, isOptional = true)
            element("shared_floor", elementSerializers[6].descriptor, isOptional = true)
            element("shared_ceil", elementSerializers[7].descriptor, isOptional = true)
            element("admob_sharing", elementSerializers[8].descriptor, isOptional = true)
            element("specific_ad_scene_cache_backup", elementSerializers[9].descriptor, isOptional = true)
            element("automation", elementSerializers[10].descriptor, isOptional = true)
            element("networks", elementSerializers[11].descriptor, isOptional = false)
        }

        this.descriptor=serialDescriptor
    }

    /**
     * Config has no type parameters, so there are no serializers to supply here.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Entry N must handle the element declared at index N in the descriptor. Strategies, scenes
     * and networks use nullable serializers, so a required key may still carry null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        ListSerializer(Strategy.serializer()).nullable,
        ListSerializer(SceneSerializer).nullable,
        NotificationSplashAdSerializer.nullable,
        ListSerializer(AdForNewUserSerializer.nullable).nullable,
        Shared.serializer().nullable,
        Shared.serializer().nullable,
        AdmobSharingSerializer.nullable,
        SpecificAdSceneCacheBackupConfigurationSerializer.nullable,
        AutomationConfigSerializer.nullable,
        NetworksSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): Config {
        var serialDescriptor=this.descriptor
        val it2=decoder.beginStructure(serialDescriptor)

        // Bit k is set once element k is decoded. For example, version sets 1, scenes sets 8 and
        // networks sets 0x800.
        var it3=0
        var it58:String?=null
        // Starts at -1, the same default Config gives switchValue, so a missing "switch" key keeps
        // that default.
        var it4=-1
        var it4b:List<Strategy>?=null
        var it4c:List<SceneConfig>?=null
        var it5:NotificationSplashAd?=null
        var it6:List<AdForNewUser?>?=null
        var it60:Shared?=null
        var it61:Shared?=null
        var it66:AdmobSharing?=null
        var it67:SpecificAdSceneCacheBackupConfiguration?=null
        var it68:AutomationConfiguration?=null
        var it69:Networks?=null
        var shouldKeepScanning=true

        while(shouldKeepScanning){
            // Returns the index of the next element in the input, or -1 when the object ends. Any
            // index outside 0 to 11 reaches the else branch and throws.
            when(val it=it2.decodeElementIndex(serialDescriptor)){
                -1->{
                    shouldKeepScanning=false
                }
                0-> {
                    it58 = it2.decodeStringElement(serialDescriptor,0)
                    it3 = it3 or 1
                }
                1-> {
                    it4 = it2.decodeIntElement(serialDescriptor,1)
                    it3 = it3 or 2
                }
                2-> {
                    it4b = it2.decodeNullableSerializableElement(serialDescriptor,2,ListSerializer(Strategy.serializer()),it4b)
                    it3 = it3 or 4
                }
                3-> {
                    it4c = it2.decodeNullableSerializableElement(serialDescriptor,3,ListSerializer(SceneSerializer),it4c)
                    it3 = it3 or 8
                }
                4-> {
                    it5 = it2.decodeNullableSerializableElement(serialDescriptor,4,NotificationSplashAdSerializer,it5)
                    it3 = it3 or 0x10
                }
                5-> {
                    it6 = it2.decodeNullableSerializableElement(serialDescriptor,5,ListSerializer(AdForNewUserSerializer.nullable),it6)
                    it3 = it3 or 0x20
                }
                6-> {
                    it60 = it2.decodeNullableSerializableElement(serialDescriptor,6,Shared.serializer(),it60)
                    it3 = it3 or 0x40
                }
                7-> {
                    it61 = it2.decodeNullableSerializableElement(serialDescriptor,7,Shared.serializer(),it61)
                    it3 = it3 or 0x80
                }
                8-> {
                    it66 = it2.decodeNullableSerializableElement(serialDescriptor,8,AdmobSharingSerializer,it66)
                    it3 = it3 or 0x100
                }
                9-> {
                    it67 = it2.decodeNullableSerializableElement(serialDescriptor,9,SpecificAdSceneCacheBackupConfigurationSerializer,it67)
                    it3 = it3 or 0x200
                }
                10-> {
                    it68 = it2.decodeNullableSerializableElement(serialDescriptor,10,AutomationConfigSerializer,it68)
                    it3 = it3 or 0x400
                }
                11-> {
                    it69 = it2.decodeNullableSerializableElement(serialDescriptor,11,NetworksSerializer,it69)
                    it3 = it3 or 0x800
                }
                else->throw SerializationException("An unknown field for index " + it)
            }
        }


        it2.endStructure(serialDescriptor)

        // Fail when a required element (version, strategies, scenes, networks) is missing from the input
        if ((it3 and 0x80D) != 0x80D) {
            // Example: with version, strategies and networks present but scenes absent, the
            // required bits are 0x805. Masked with 0x80D this stays 0x805, so decoding fails and
            // reports the keys whose bits are missing.
            throwMissingFieldException(it3, 0x80D, serialDescriptor)
        }

        // The mask check guarantees that version was decoded as a non-null string, so the !! here
        // cannot throw. Networks may still be null because its key may hold null.
        return Config(
            versionString = it58!!,
            switchValue = it4,
            strategies = it4b,
            scenes = it4c,
            notificationSplashAd = it5,
            newUserAds = it6,
            sharedFloor = it60,
            sharedCeil = it61,
            admobSharing = it66,
            specificAdSceneCacheBackupConfiguration = it67,
            automation = it68,
            networks = it69
        )
    }

    override fun serialize(encoder: Encoder, value: Config) {
        val it5=value

        val it2=encoder.beginStructure(this.descriptor)
        it2.encodeStringElement(this.descriptor,0,it5.versionString)
        // switch is written only when the encoder asks for defaults or the value is not -1, so a
        // Config with the default value leaves the key out.
        val it3=it2.shouldEncodeElementDefault(this.descriptor,1)
        if(it3||it5.switchValue!=-1){
            it2.encodeIntElement(this.descriptor,1,it5.switchValue)
        }
        // Required elements are written every time, as null when the property is null, so decoding
        // the output passes the mask check.
        it2.encodeNullableSerializableElement(this.descriptor,2,ListSerializer(Strategy.serializer()),it5.strategies)
        it2.encodeNullableSerializableElement(this.descriptor,3,ListSerializer(SceneSerializer),it5.scenes)

        // The optional nullable elements below follow the same rule as switch, with null as their
        // default.
        val it7a=it2.shouldEncodeElementDefault(this.descriptor,4)
        if(it7a||it5.notificationSplashAd!=null){
            it2.encodeNullableSerializableElement(this.descriptor,4,NotificationSplashAdSerializer,it5.notificationSplashAd)
        }

        val it7=it2.shouldEncodeElementDefault(this.descriptor,5)
        if(it7||it5.newUserAds!=null){
            it2.encodeNullableSerializableElement(this.descriptor,5,ListSerializer(AdForNewUserSerializer.nullable),it5.newUserAds)
        }

        val it8=it2.shouldEncodeElementDefault(this.descriptor,6)
        if(it8||it5.sharedFloor!=null){
            it2.encodeNullableSerializableElement(this.descriptor,6,Shared.serializer(),it5.sharedFloor)
        }

        val it9=it2.shouldEncodeElementDefault(this.descriptor,7)
        if(it9||it5.sharedCeil!=null){
            it2.encodeNullableSerializableElement(this.descriptor,7,Shared.serializer(),it5.sharedCeil)
        }

        val it10=it2.shouldEncodeElementDefault(this.descriptor,8)
        if(it10||it5.admobSharing!=null){
            it2.encodeNullableSerializableElement(this.descriptor,8,AdmobSharingSerializer,it5.admobSharing)
        }

        val it11=it2.shouldEncodeElementDefault(this.descriptor,9)
        if(it11||it5.specificAdSceneCacheBackupConfiguration!=null){
            it2.encodeNullableSerializableElement(this.descriptor,9,SpecificAdSceneCacheBackupConfigurationSerializer,it5.specificAdSceneCacheBackupConfiguration)
        }

        val it12=it2.shouldEncodeElementDefault(this.descriptor,10)
        if(it12||it5.automation!=null){
            it2.encodeNullableSerializableElement(this.descriptor,10,AutomationConfigSerializer,it5.automation)
        }

        // networks is required, so it is written even when it is null.
        it2.encodeNullableSerializableElement(this.descriptor,11,NetworksSerializer,it5.networks)

        it2.endStructure(this.descriptor)
    }
}
