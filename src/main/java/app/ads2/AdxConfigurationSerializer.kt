package app.ads2

/**
 * Serializer for AdxConfiguration with nine fields, all marked required. The field index is the
 * position in DESCRIPTOR, so childSerializers, deserialize and serialize must keep this order.
 */
object AdxConfigurationSerializer : S7.F_2<AdxConfiguration> {
    val DESCRIPTOR = S7.f0_2("soldavan.multiplatform.AdxConfiguration", AdxConfigurationSerializer, 9)
        .apply {
            j("ad_unit_id", false)
            j("ad_type", false)
            j("enable", false)
            j("url", false)
            j("revenue", false)
            j("currency_code", false)
            j("precision", false)
            j("impression_interval_in_minute", false)
            j("maximum_number_of_impressions_per_day", false)
        }

    /**
     * One entry per field index, in DESCRIPTOR order.
     */
    override fun childSerializers(): Array<O7.c_2<*>> = arrayOf(S7.r0_2.a, S7.M_2.a, S7.g.a, S7.r0_2.a, S7.w_2.a, S7.r0_2.a, S7.M_2.a, S7.S_2.a, S7.M_2.a)

    override fun deserialize(decoder: R7.c_2): AdxConfiguration {
        val desc = DESCRIPTOR
        val input = decoder.c(desc)
        // Bit n is set when field n is read, so a complete input gives 511 (0x1ff).
        var seen = 0
        var adUnitId: String? = null
        var adType = 0
        var enable = false
        var url: String? = null
        var revenue = 0.0
        var currencyCode: String? = null
        var precision = 0
        var impressionIntervalInMinute = 0L
        var maximumNumberOfImpressionsPerDay = 0
        while (true) {
            val index = input.D(desc)
            // Any index other than -1 or 0 to 8 throws before the when runs.
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5 || index == 6 || index == 7 || index == 8) {} else {
                throw O7.q_2(index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    adUnitId = input.u(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    adType = input.t(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    enable = input.m(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    url = input.u(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    revenue = input.k(desc, 4)
                    seen = seen or 16
                }
                5 -> {
                    currencyCode = input.u(desc, 5)
                    seen = seen or 32
                }
                6 -> {
                    precision = input.t(desc, 6)
                    seen = seen or 64
                }
                7 -> {
                    impressionIntervalInMinute = input.y(desc, 7)
                    seen = seen or 128
                }
                8 -> {
                    maximumNumberOfImpressionsPerDay = input.t(desc, 8)
                    seen = seen or 256
                }
            }
        }
        // Reached only through index -1.
        input.b(desc)
        // Fields may arrive in any order. seen lets the AdxConfiguration init reject missing
        // fields rather than keep the placeholder values above.
        return AdxConfiguration(seen, adUnitId, adType, enable, url, revenue, currencyCode, precision, impressionIntervalInMinute, maximumNumberOfImpressionsPerDay)
    }

    override fun getDescriptor(): Q7.g = DESCRIPTOR

    /**
     * All nine fields are written every time; none is skipped.
     */
    override fun serialize(encoder: R7.d_2, value: AdxConfiguration) {
        val desc = DESCRIPTOR
        val output = encoder.c(desc)
        output.j(desc, 0, value.adUnitId)
        output.q(1, value.adType, desc)
        output.m(desc, 2, value.enable)
        output.j(desc, 3, value.url)
        output.D(desc, 4, value.revenue)
        output.j(desc, 5, value.currencyCode)
        output.q(6, value.precision, desc)
        output.E(desc, 7, value.impressionIntervalInMinute)
        output.q(8, value.maximumNumberOfImpressionsPerDay, desc)
        output.b(desc)
    }

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b
}
