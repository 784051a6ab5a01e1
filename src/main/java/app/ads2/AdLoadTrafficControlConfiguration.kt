package app.ads2

import kotlinx.serialization.Serializable
import java.util.concurrent.locks.ReentrantLock

@Serializable(with = AdLoadTrafficControlSerializer::class)
public data class AdLoadTrafficControlConfiguration(
    val modeDefault: String,
    val modeSerial: AdUnitModeConfig?,
    val modeDelay: ModeDelay?
) {
    public companion object {
        /**
         * Volatile lets other threads see a replaced instance. It stays null until assigned.
         */
        @Volatile
        @JvmField
        public var instance: AdLoadTrafficControlConfiguration? = null

        @JvmField
        public val lock: ReentrantLock = ReentrantLock()

        /** The Cryptor for the remote value, built once and shared. */
        @JvmField
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { soldavan.multiplatform.Cryptor() }

        /** Reloads the configuration, as the loader does when its remote value changes. */
        fun loadConfig(): AdLoadTrafficControlConfiguration? = AdLoadTrafficControlLoader().loadConfig()
    }
}
