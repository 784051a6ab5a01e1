/*
 * Maps SceneConfig to and from an eleven-element structure. Decoding reads elements in any order
 * into placeholder locals and records each in a seen bitmask. It hands everything to the
 * SceneConfig constructor, which enforces required keys and fills defaults. Encoding always writes
 * the five required elements. Optional ones are written only when they differ from their default
 * or the format asks for defaults, so decoding the output restores the same values.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object SceneSerializer : GeneratedSerializer<SceneConfig> {
    /**
     * The element order fixes the indices used in childSerializers, the when branches, the seen
     * bits and the masks in SceneConfig, such as 0x8 for switch. Moving one element breaks all of
     * them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("soldavan.multiplatform.Scene") {
            element("name", childSerializers()[0].descriptor, isOptional = false)
            element("strategy_id", childSerializers()[1].descriptor, isOptional = false)
            element("ad_type", childSerializers()[2].descriptor, isOptional = false)
            element("switch", childSerializers()[3].descriptor, isOptional = true) // 允许缺省
            element("enable_client_bidding", childSerializers()[4].descriptor, isOptional = true) // 允许缺省
            element("allow_no_cache_request", childSerializers()[5].descriptor, isOptional = false)
            element("allow_no_cache_preload", childSerializers()[6].descriptor, isOptional = true) // 允许缺省
            element("allow_preload_when_fullscreen_ad_dismissed", childSerializers()[7].descriptor, isOptional = true) // 允许缺省
            element("allow_preload_when_native_ad_impressed", childSerializers()[8].descriptor, isOptional = true) // 允许缺省
            element("allow_preload_when_ad_failed_to_show", childSerializers()[9].descriptor, isOptional = true) // 允许缺省
            element("description", childSerializers()[10].descriptor, isOptional = false)
        }

    /**
     * The index order must match the descriptor above.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // 0: name
            Int.serializer(), // 1: strategy_id
            Int.serializer(), // 2: ad_type
            Int.serializer(), // 3: switch
            Boolean.serializer(), // 4: enable_client_bidding
            Boolean.serializer(), // 5: allow_no_cache_request
            Boolean.serializer(), // 6: allow_no_cache_preload
            Boolean.serializer(), // 7: allow_preload_when_fullscreen_ad_dismissed
            Boolean.serializer(), // 8: allow_preload_when_native_ad_impressed
            Boolean.serializer(), // 9: allow_preload_when_ad_failed_to_show
            String.serializer(), // 10: description
        )

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): SceneConfig {
        val descriptor = descriptor
        decoder.beginStructure(descriptor).run {
            // These zero and false starting values reach SceneConfig for absent keys. There the
            // seen bits replace optional ones with defaults, and missing required ones cause a
            // throw.
            var seen = 0
            var name: String? = null
            var strategyId = 0
            var adType = 0
            var switch = 0
            var enableClientBidding = false
            var allowNoCacheRequest = false
            var allowNoCachePreload = false
            var allowPreloadWhenFullscreenAdDismissed = false
            var allowPreloadWhenNativeAdImpressed = false
            var allowPreloadWhenAdFailedToShow = false
            var description: String? = null
            while (true) {
                val index = decodeElementIndex(descriptor)
                // Returns -1 once the structure ends. A repeated key simply overwrites the earlier
                // value.
                when (index) {
                    -1 -> break
                    0 -> {
                        name = decodeStringElement(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        strategyId = decodeIntElement(descriptor, 1)
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        adType = decodeIntElement(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }

                    3 -> {
                        switch = decodeIntElement(descriptor, 3)
                        seen = seen or (1 shl 3)
                    }

                    4 -> {
                        enableClientBidding = decodeBooleanElement(descriptor, 4)
                        seen = seen or (1 shl 4)
                    }

                    5 -> {
                        allowNoCacheRequest = decodeBooleanElement(descriptor, 5)
                        seen = seen or (1 shl 5)
                    }

                    6 -> {
                        allowNoCachePreload = decodeBooleanElement(descriptor, 6)
                        seen = seen or (1 shl 6)
                    }

                    7 -> {
                        allowPreloadWhenFullscreenAdDismissed = decodeBooleanElement(descriptor, 7)
                        seen = seen or (1 shl 7)
                    }

                    8 -> {
                        allowPreloadWhenNativeAdImpressed = decodeBooleanElement(descriptor, 8)
                        seen = seen or (1 shl 8)
                    }

                    9 -> {
                        allowPreloadWhenAdFailedToShow = decodeBooleanElement(descriptor, 9)
                        seen = seen or (1 shl 9)
                    }

                    10 -> {
                        description = decodeStringElement(descriptor, 10)
                        seen = seen or (1 shl 10)
                    }

                    else -> throw SerializationException("An unknown field for index " + index)
                }
            }
            // The structure is closed before construction, so a missing-field error comes after
            // all input has been consumed.
            endStructure(descriptor)
            // Validation happens in the constructor. Input with only the required keys gives seen
            // = 1063, which yields switch 1 and all optional booleans true.
            return SceneConfig(
                seen,
                name,
                strategyId,
                adType,
                switch,
                enableClientBidding,
                allowNoCacheRequest,
                allowNoCachePreload,
                allowPreloadWhenFullscreenAdDismissed,
                allowPreloadWhenNativeAdImpressed,
                allowPreloadWhenAdFailedToShow,
                description,
            )
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: SceneConfig,
    ) {
        val descriptor = descriptor
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.name)
            encodeIntElement(descriptor, 1, value.strategyId)
            encodeIntElement(descriptor, 2, value.adType)
            // 1 is switch's default in SceneConfig. Skipping it keeps the output minimal, and
            // decoding fills the same value back.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                value.switchValue != 1
            ) {
                encodeIntElement(descriptor, 3, value.switchValue)
            }
            // The optional booleans default to true, so each is written only when false or when
            // defaults are forced.
            if (shouldEncodeElementDefault(descriptor, 4) ||
                !value.enableClientBidding
            ) {
                encodeBooleanElement(descriptor, 4, value.enableClientBidding)
            }
            // Allow_no_cache_request is required, so it is written even though it is a boolean.
            encodeBooleanElement(descriptor, 5, value.allowNoCacheRequest)
            if (shouldEncodeElementDefault(descriptor, 6) ||
                !value.allowNoCachePreload
            ) {
                encodeBooleanElement(descriptor, 6, value.allowNoCachePreload)
            }
            if (shouldEncodeElementDefault(descriptor, 7) ||
                !value.allowPreloadWhenFullscreenAdDismissed
            ) {
                encodeBooleanElement(descriptor, 7, value.allowPreloadWhenFullscreenAdDismissed)
            }
            if (shouldEncodeElementDefault(descriptor, 8) ||
                !value.allowPreloadWhenNativeAdImpressed
            ) {
                encodeBooleanElement(descriptor, 8, value.allowPreloadWhenNativeAdImpressed)
            }
            if (shouldEncodeElementDefault(descriptor, 9) ||
                !value.allowPreloadWhenAdFailedToShow
            ) {
                encodeBooleanElement(descriptor, 9, value.allowPreloadWhenAdFailedToShow)
            }
            // Elements go out in index order, and description closes the structure.
            encodeStringElement(descriptor, 10, value.description)
            endStructure(descriptor)
        }
    }
}
