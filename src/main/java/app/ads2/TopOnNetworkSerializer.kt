package app.ads2

/**
 * Fields 0 to 2 are required, and enable_preset_strategy is marked optional.
 */
object TopOnNetworkSerializer : S7.F_2<TopOnNetwork> {
    val DESCRIPTOR = S7.f0_2("soldavan.multiplatform.TopOnNetwork", TopOnNetworkSerializer, 4)
        .apply {
            j("id", false)
            j("app_id", false)
            j("app_key", false)
            j("enable_preset_strategy", true)
        }

    override fun childSerializers(): Array<O7.c_2<*>> = arrayOf(S7.M_2.a, S7.r0_2.a, S7.r0_2.a, S7.g.a)

    override fun deserialize(decoder: R7.c_2): TopOnNetwork {
        val desc = DESCRIPTOR
        val input = decoder.c(desc)
        var id = 0
        var seen = 0
        var appId: String? = null
        var appKey: String? = null
        // Stays false when field 3 is absent, and bit 8 is then clear in seen.
        var enablePresetStrategy = false
        while (true) {
            val index = input.D(desc)
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3) {} else {
                throw O7.q_2(index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    id = input.t(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    appId = input.u(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    appKey = input.u(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    enablePresetStrategy = input.m(desc, 3)
                    seen = seen or 8
                }
            }
        }
        input.b(desc)
        // The constructor takes arguments out of field order: flag, seen, appId, id, appKey.
        return TopOnNetwork(enablePresetStrategy, seen, appId, id, appKey)
    }

    override fun getDescriptor(): Q7.g = DESCRIPTOR

    override fun serialize(encoder: R7.d_2, value: TopOnNetwork) {
        val desc = DESCRIPTOR
        val output = encoder.c(desc)
        output.q(0, value.id, desc)
        output.j(desc, 1, value.appId)
        output.j(desc, 2, value.appKey)
        // Field 3 is left out only when the value is true and the output check returns false.
        // Fields 0 to 2 are always written.
        if (output.k(desc) || !value.enablePresetStrategy) output.m(desc, 3, value.enablePresetStrategy)
        output.b(desc)
    }

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b
}
