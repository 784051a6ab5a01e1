/*
 * Hand-written kotlinx.serialization serializer for NotificationSplashAd with ten keys.
 * deserialize accepts the keys in any order and sets bit 1 shl n of flags when element n is read.
 * It requires the six mandatory keys and fills the missing optional ones with defaults. serialize
 * always writes the required keys, and writes each optional key only when it differs from its
 * default or the encoder asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

object NotificationSplashAdSerializer : GeneratedSerializer<NotificationSplashAd> {
    /**
     * The element order fixes the indices that childSerializers, deserialize and serialize share,
     * and element n owns bit 1 shl n.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("soldavan.multiplatform.NotificationSplashAd") {
            element("show_ad_scene_name", childSerializers()[0].descriptor, isOptional = false)
            element("preload_ad_when_notification_displayed_scene_name", childSerializers()[1].descriptor, isOptional = false)
            element("preload_ad_when_notification_clicked_scene_name", childSerializers()[2].descriptor, isOptional = false)
            element("enable_client_bidding", childSerializers()[3].descriptor, isOptional = true)
            element("switch", childSerializers()[4].descriptor, isOptional = false)
            element("ad_unit_id", childSerializers()[5].descriptor, isOptional = false)
            element("ad_unit_network", childSerializers()[6].descriptor, isOptional = false)
            element("fallback_strategy_id", childSerializers()[7].descriptor, isOptional = true)
            element("allow_preload_when_fallback_ad_dismissed", childSerializers()[8].descriptor, isOptional = true)
            element("allow_preload_when_fallback_ad_failed_to_show", childSerializers()[9].descriptor, isOptional = true)
        }

    /**
     * By index: three scene-name strings, the bidding flag, switch, unit id, network, a nullable
     * fallback id and two preload flags.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableIntSerializer = Int.serializer().nullable
        return arrayOf(
            String.serializer(), String.serializer(), String.serializer(),
            Boolean.serializer(), Int.serializer(), String.serializer(), Int.serializer(),
            nullableIntSerializer, Boolean.serializer(), Boolean.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): NotificationSplashAd {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        var flags = 0
        var showAdSceneName: String? = null
        var preloadWhenDisplayed: String? = null
        var preloadWhenClicked: String? = null
        // These booleans are only placeholders, because a missing key is replaced by true at
        // construction.
        var enableClientBidding = false
        var switchValue = 0
        var adUnitId: String? = null
        var adUnitNetwork = 0
        var fallbackStrategyId: Int? = null
        var allowPreloadWhenDismissed = false
        var allowPreloadWhenFailedToShow = false
        var decoding = true

        while (decoding) {
            val index = compositeDecoder.decodeElementIndex(desc)
            when (index) {
                -1 -> decoding = false

                0 -> {
                    showAdSceneName = compositeDecoder.decodeStringElement(desc, 0)
                    flags = flags or 1
                }

                1 -> {
                    preloadWhenDisplayed = compositeDecoder.decodeStringElement(desc, 1)
                    flags = flags or 2
                }

                2 -> {
                    preloadWhenClicked = compositeDecoder.decodeStringElement(desc, 2)
                    flags = flags or 4
                }

                3 -> {
                    enableClientBidding = compositeDecoder.decodeBooleanElement(desc, 3)
                    flags = flags or 8
                }

                4 -> {
                    switchValue = compositeDecoder.decodeIntElement(desc, 4)
                    flags = flags or 0x10
                }

                5 -> {
                    adUnitId = compositeDecoder.decodeStringElement(desc, 5)
                    flags = flags or 0x20
                }

                6 -> {
                    adUnitNetwork = compositeDecoder.decodeIntElement(desc, 6)
                    flags = flags or 0x40
                }

                7 -> {
                    // An explicit JSON null keeps the id null but still sets bit 0x80.
                    fallbackStrategyId = compositeDecoder.decodeNullableSerializableElement(desc, 7, Int.serializer(), fallbackStrategyId)
                    flags = flags or 0x80
                }

                8 -> {
                    allowPreloadWhenDismissed = compositeDecoder.decodeBooleanElement(desc, 8)
                    flags = flags or 0x100
                }

                9 -> {
                    allowPreloadWhenFailedToShow = compositeDecoder.decodeBooleanElement(desc, 9)
                    flags = flags or 0x200
                }

                else -> throw SerializationException("An unknown field for index " + index)
            }
        }
        compositeDecoder.endStructure(desc)
        // 0x77 covers bits 0, 1, 2, 4, 5 and 6, the required keys. Input missing only
        // ad_unit_network gives 0x3BF, and 0x3BF and 0x77 is 0x37, so it throws.
        if (flags and 0x77 != 0x77) throwMissingFieldException(flags, 0x77, desc)
        // The !! calls hold because the mask check guarantees that keys 0, 1, 2 and 5 were
        // decoded.
        return NotificationSplashAd(
            showAdSceneName!!, preloadWhenDisplayed!!, preloadWhenClicked!!,
            if (flags and 0x8 == 0) true else enableClientBidding, switchValue, adUnitId!!, adUnitNetwork, fallbackStrategyId,
            if (flags and 0x100 == 0) true else allowPreloadWhenDismissed, if (flags and 0x200 == 0) true else allowPreloadWhenFailedToShow
        )
    }

    override fun serialize(encoder: Encoder, value: NotificationSplashAd) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // The required keys at indices 0, 1, 2, 4, 5 and 6 are written unconditionally.
        compositeEncoder.encodeStringElement(desc, 0, value.showAdSceneName)
        compositeEncoder.encodeStringElement(desc, 1, value.preloadAdWhenNotificationDisplayedSceneName)
        compositeEncoder.encodeStringElement(desc, 2, value.preloadAdWhenNotificationClickedSceneName)
        // The optional booleans default to true, so only false is written unless defaults are
        // requested.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 3) || !value.enableClientBidding) {
            compositeEncoder.encodeBooleanElement(desc, 3, value.enableClientBidding)
        }
        compositeEncoder.encodeIntElement(desc, 4, value.switch)
        compositeEncoder.encodeStringElement(desc, 5, value.adUnitId)
        compositeEncoder.encodeIntElement(desc, 6, value.adUnitNetwork)
        // fallbackStrategyId is left out when null, its default.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 7) || value.fallbackStrategyId != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 7, Int.serializer(), value.fallbackStrategyId)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 8) || !value.allowPreloadWhenFallbackAdDismissed) {
            compositeEncoder.encodeBooleanElement(desc, 8, value.allowPreloadWhenFallbackAdDismissed)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 9) || !value.allowPreloadWhenFallbackAdFailedToShow) {
            compositeEncoder.encodeBooleanElement(desc, 9, value.allowPreloadWhenFallbackAdFailedToShow)
        }
        compositeEncoder.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
