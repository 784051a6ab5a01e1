package app.ads2

/**
 * Only switch may be absent. ceil and floor are declared as required.
 */
object AutomationConfigSerializer : S7.F_2<AutomationConfiguration> {
    override val descriptor: S7.f0_2 = S7.f0_2("soldavan.multiplatform.AutomationConfiguration", this, 3)
        .apply {
            j("switch", true) // 允许缺省
            j("ceil", false)
            j("floor", false)
        }

    override fun childSerializers(): Array<O7.c_2<*>> =
        arrayOf(
            S7.M_2.a, // 0: switch
            com.bumptech.glide.c_2.V(AutomationItemConfigurationSerializer), // 1: ceil
            com.bumptech.glide.c_2.V(AutomationItemConfigurationSerializer), // 2: floor
        )

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b

    override fun deserialize(decoder: R7.c_2): AutomationConfiguration {
        val descriptor = descriptor
        decoder.c(descriptor).run {
            // The bits are 1 for switch, 2 for ceil and 4 for floor, so all three present gives 7.
            var seen = 0
            var switch = 0
            var ceil: AutomationItemConfiguration? = null
            var floor: AutomationItemConfiguration? = null
            while (true) {
                val index = D(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        switch = t(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        ceil =
                            i(
                                descriptor,
                                1,
                                AutomationItemConfigurationSerializer,
                                ceil,
                            ) as AutomationItemConfiguration?
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        floor =
                            i(
                                descriptor,
                                2,
                                AutomationItemConfigurationSerializer,
                                floor,
                            ) as AutomationItemConfiguration?
                        seen = seen or (1 shl 2)
                    }

                    else -> throw O7.q_2(index)
                }
            }
            b(descriptor)
            return AutomationConfiguration(
                seen,
                switch,
                ceil,
                floor,
            )
        }
    }

    override fun serialize(
        encoder: R7.d_2,
        value: AutomationConfiguration,
    ) {
        val descriptor = descriptor
        encoder.c(descriptor).run {
            // A switchOn of -1 is left out unless k is true. A later decode then leaves bit 0 of
            // seen clear.
            if (k(descriptor) ||
                value.switchOn != -1
            ) {
                q(0, value.switchOn, descriptor)
            }
            // ceil and floor are always written, even when null, because their entries are not
            // optional.
            o(
                descriptor,
                1,
                AutomationItemConfigurationSerializer,
                value.ceil,
            )
            o(
                descriptor,
                2,
                AutomationItemConfigurationSerializer,
                value.floor,
            )
            b(descriptor)
        }
    }
}
