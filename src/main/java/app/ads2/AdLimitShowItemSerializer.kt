package app.ads2

/**
 * switch and scenes are optional, while tsf, tif and til are required.
 */
object AdLimitShowItemSerializer : S7.F_2<AdLimitShowItem> {
    val DESCRIPTOR = S7.f0_2("soldavan.multiplatform.AdLimitShowItem", AdLimitShowItemSerializer, 5)
        .apply {
            j("switch", true)
            j("scenes", true)
            j("tsf", false)
            j("tif", false)
            j("til", false)
        }

    override fun childSerializers(): Array<O7.c_2<*>> {
        // Index 1 uses AdLimitShowItem.serializers[1], the same entry deserialize and serialize
        // use. Changing one means changing all three.
        val scenesSerializer = com.bumptech.glide.c_2.V(AdLimitShowItem.serializers[1])
        return arrayOf(S7.M_2.a, scenesSerializer, S7.g.a, S7.M_2.a, S7.M_2.a)
    }

    override fun deserialize(decoder: R7.c_2): AdLimitShowItem {
        val desc = DESCRIPTOR
        val input = decoder.c(desc)
        val serializers = AdLimitShowItem.serializers
        var seen = 0
        // The 0 is only a placeholder; the clear bit in seen marks a missing switch.
        var switchValue = 0
        var tsfEnabled = false
        var tifCount = 0
        var tilCount = 0
        var scenes: List<String>? = null
        while (true) {
            val index = input.D(desc)
            if (index == -1 || index == 0 || index == 1 || index == 2 || index == 3 || index == 4) {} else {
                throw O7.q_2(index)
            }
            when (index) {
                -1 -> break
                0 -> {
                    switchValue = input.t(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The scenes read so far are passed back in together with the field.
                    @Suppress("UNCHECKED_CAST")
                    scenes = input.i(desc, 1, serializers[1], scenes) as List<String>?
                    seen = seen or 2
                }
                2 -> {
                    tsfEnabled = input.m(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    tifCount = input.t(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    tilCount = input.t(desc, 4)
                    seen = seen or 16
                }
            }
        }
        input.b(desc)
        return AdLimitShowItem(seen, switchValue, scenes, tsfEnabled, tifCount, tilCount)
    }

    override fun getDescriptor(): Q7.g = DESCRIPTOR

    override fun serialize(encoder: R7.d_2, value: AdLimitShowItem) {
        val desc = DESCRIPTOR
        val output = encoder.c(desc)
        // switch is left out when it equals -1 and the output check returns false. scenes is left
        // out in the same way when it is null.
        if (output.k(desc) || value.switchValue != -1) output.q(0, value.switchValue, desc)
        if (output.k(desc) || value.scenes != null) output.o(desc, 1, AdLimitShowItem.serializers[1], value.scenes)
        // tsf, tif and til are always written.
        output.m(desc, 2, value.tsfEnabled)
        output.q(3, value.tifCount, desc)
        output.q(4, value.tilCount, desc)
        output.b(desc)
    }

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b
}
