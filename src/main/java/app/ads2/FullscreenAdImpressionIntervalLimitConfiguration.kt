package app.ads2

import soldavan.multiplatform.Cryptor
import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable

@Serializable(with = FullscreenImpressionIntervalSerializer::class)
data class FullscreenAdImpressionIntervalLimitConfiguration(
    val limitAdTypesWhenAdClosed: String,
    val limitAdTypesWhenAdCanShow: String,
    val intervalInMillis: Long,
    val intervalInMillisByDay: String?,
    val strategies: LimitStrategies
) {
    companion object {
        /**
         * Volatile so other threads see a newly assigned instance; lazyValue, the Cryptor, is
         * built once and shared.
         */
        @Volatile
        @JvmField
        var instance: FullscreenAdImpressionIntervalLimitConfiguration? = null
        @JvmField
        val lock = ReentrantLock()

        @JvmField
        val lazyValue = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Cryptor() }

        /** The config read from remote config as the loader reads it. */
        fun loadFullscreenConfig() = FullscreenIntervalConfigLoader().loadFullscreenConfig()
    }
}
