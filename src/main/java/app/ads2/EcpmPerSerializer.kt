package app.ads2

/**
 * All three elements are required strings, and serialize writes each one unconditionally.
 */
object EcpmPerSerializer : S7.F_2<EcpmPer> {
    override val descriptor: S7.f0_2 =
        S7.f0_2("soldavan.multiplatform.EcpmPer", this, 3)
            .apply {
                j("ecpm", false)
                j("adjust_token", false)
                j("firebase_event", false)
            }

    override fun childSerializers(): Array<O7.c_2<*>> =
        arrayOf(
            S7.r0_2.a, // 0: ecpm
            S7.r0_2.a, // 1: adjust_token
            S7.r0_2.a, // 2: firebase_event
        )

    override fun typeParametersSerializers(): Array<O7.c_2<*>> = S7.d0_2.b

    override fun deserialize(decoder: R7.c_2): EcpmPer {
        val descriptor = descriptor
        decoder.c(descriptor).run {
            // The bits are 1 for ecpm, 2 for adjust_token and 4 for firebase_event, so a complete
            // record gives 7.
            var seen = 0
            var ecpm: String? = null
            var adjustToken: String? = null
            var firebaseEvent: String? = null
            while (true) {
                val index = D(descriptor)
                when (index) {
                    -1 -> break
                    0 -> {
                        ecpm = u(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }

                    1 -> {
                        adjustToken = u(descriptor, 1)
                        seen = seen or (1 shl 1)
                    }

                    2 -> {
                        firebaseEvent = u(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }

                    else -> throw O7.q_2(index)
                }
            }
            b(descriptor)
            return EcpmPer(
                seen,
                ecpm,
                adjustToken,
                firebaseEvent,
            )
        }
    }

    override fun serialize(
        encoder: R7.d_2,
        value: EcpmPer,
    ) {
        val descriptor = descriptor
        encoder.c(descriptor).run {
            // The properties token and event are written under the names adjust_token and
            // firebase_event. Renaming the descriptor entries changes the wire format, not the
            // properties.
            j(descriptor, 0, value.ecpm)
            j(descriptor, 1, value.token)
            j(descriptor, 2, value.event)
            b(descriptor)
        }
    }
}
