package app.ads2

/**
 * The 11 elements are declared by index. The same index must be used in childSerializers, in the
 * deserialize branches, in the serialize calls and in the seen bits of SceneConfig.
 */
object SceneSerializer : S7.F_2<SceneConfig> {
    override val descriptor: S7.f0_2 = S7.f0_2("soldavan.multiplatform.Scene", this, 11)
        .apply {
            j("name", false)
            j("strategy_id", false)
            j("ad_type", false)
            j("switch", true) // 允许缺省
            j("enable_client_bidding", true) // 允许缺省
            j("allow_no_cache_request", false)
            j("allow_no_cache_preload", true) // 允许缺省
            j("allow_preload_when_fullscreen_ad_dismissed", true) // 允许缺省
            j("allow_preload_when_native_ad_impressed", true) // 允许缺省
            j("allow_preload_when_ad_failed_to_show", true) // 允许缺省
            j("description", false)
        }

    /**
     * Indexes 0 and 10 are strings read with u, indexes 1 to 3 are ints read with t, and indexes 4
     * to 9 are booleans read with m.
     */
    override fun childSerializers(): Array<O7.c_2<*>> =
        arrayOf(
            S7.r0_2.a, // 0: name
            S7.M_2.a, // 1: strategy_id
            S7.M_2.a, // 2: ad_type
            S7.M_2.a, // 3: switch
            S7.g.a, // 4: enable_client_bidding
            S7.g.a, // 5: allow_no_cache_request
            S7.g.a, // 6: allow_no_cache_preload
            S7.g.a, // 7: allow_preload_when_fullscreen_ad_dismissed
            S7.g.a, // 8: allow_preload_when_native_ad_impressed
            S7.g.a, // 9: allow_preload_when_ad_failed_to_show
            S7.r0_2.a, // 10: description
        )

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b

    override fun deserialize(decoder: R7.c_2): SceneConfig {
        val descriptor = descriptor
        decoder.c(descriptor).run {
            // Bit i is set when element i is decoded. For example, name, strategy_id, ad_type,
            // allow_no_cache_request and description give 1+2+4+32+1024 = 1063, which is the mask
            // SceneConfig checks.
            var seen = 0
            var name: String? = null
            // These are only placeholders. SceneConfig replaces any optional field whose seen bit
            // is clear with its own default.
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
                // An index of -1 ends the loop, and any index outside 0 to 10 throws.
                val index = D(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        name = u(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        strategyId = t(descriptor, 1)
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        adType = t(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }

                    3 -> {
                        switch = t(descriptor, 3)
                        seen = seen or (1 shl 3)
                    }

                    4 -> {
                        enableClientBidding = m(descriptor, 4)
                        seen = seen or (1 shl 4)
                    }

                    5 -> {
                        allowNoCacheRequest = m(descriptor, 5)
                        seen = seen or (1 shl 5)
                    }

                    6 -> {
                        allowNoCachePreload = m(descriptor, 6)
                        seen = seen or (1 shl 6)
                    }

                    7 -> {
                        allowPreloadWhenFullscreenAdDismissed = m(descriptor, 7)
                        seen = seen or (1 shl 7)
                    }

                    8 -> {
                        allowPreloadWhenNativeAdImpressed = m(descriptor, 8)
                        seen = seen or (1 shl 8)
                    }

                    9 -> {
                        allowPreloadWhenAdFailedToShow = m(descriptor, 9)
                        seen = seen or (1 shl 9)
                    }

                    10 -> {
                        description = u(descriptor, 10)
                        seen = seen or (1 shl 10)
                    }

                    else -> throw O7.q_2(index)
                }
            }
            // This closes the structure after the last element and before the object is built.
            b(descriptor)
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
        encoder: R7.d_2,
        value: SceneConfig,
    ) {
        val descriptor = descriptor
        encoder.c(descriptor).run {
            j(descriptor, 0, value.name)
            q(1, value.strategyId, descriptor)
            q(2, value.adType, descriptor)
            // An optional field is skipped when it holds the default SceneConfig fills in (1 for
            // switch, true for the booleans), unless k says otherwise. Omitting it therefore
            // decodes back to the same value.
            if (k(descriptor) ||
                value.switchValue != 1
            ) {
                q(3, value.switchValue, descriptor)
            }
            if (k(descriptor) ||
                !value.enableClientBidding
            ) {
                m(descriptor, 4, value.enableClientBidding)
            }
            // This field is required, so it is always written.
            m(descriptor, 5, value.allowNoCacheRequest)
            if (k(descriptor) ||
                !value.allowNoCachePreload
            ) {
                m(descriptor, 6, value.allowNoCachePreload)
            }
            if (k(descriptor) ||
                !value.allowPreloadWhenFullscreenAdDismissed
            ) {
                m(descriptor, 7, value.allowPreloadWhenFullscreenAdDismissed)
            }
            if (k(descriptor) ||
                !value.allowPreloadWhenNativeAdImpressed
            ) {
                m(descriptor, 8, value.allowPreloadWhenNativeAdImpressed)
            }
            if (k(descriptor) ||
                !value.allowPreloadWhenAdFailedToShow
            ) {
                m(descriptor, 9, value.allowPreloadWhenAdFailedToShow)
            }
            j(descriptor, 10, value.description)
            b(descriptor)
        }
    }
}
