package app.ads2

/**
 * Two required fields, id and app_id, in that index order.
 */
object AdxNetworkSerializer : S7.F_2<AdxNetwork> {
    val DESCRIPTOR = S7.f0_2("soldavan.multiplatform.AdxNetwork", AdxNetworkSerializer, 2)
        .apply {
            j("id", false)
            j("app_id", false)
        }

    override fun childSerializers(): Array<O7.c_2<*>> = arrayOf(S7.M_2.a, S7.r0_2.a)

    override fun deserialize(decoder: R7.c_2): AdxNetwork {
        val desc = DESCRIPTOR
        val input = decoder.c(desc)
        var id = 0
        var appId: String? = null
        // seen is 3 only when both fields were read. It goes to the constructor unchanged, with id
        // 0 and appId null left in place for an absent field.
        var seen = 0
        while (true) {
            val index = input.D(desc)
            // Any index other than -1, 0 or 1 throws.
            if (index == -1 || index == 0 || index == 1) {} else {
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
            }
        }
        input.b(desc)
        return AdxNetwork(seen, id, appId)
    }

    override fun getDescriptor(): Q7.g = DESCRIPTOR

    override fun serialize(encoder: R7.d_2, value: AdxNetwork) {
        val desc = DESCRIPTOR
        val output = encoder.c(desc)
        output.q(0, value.id, desc)
        output.j(desc, 1, value.appId)
        output.b(desc)
    }

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b
}
