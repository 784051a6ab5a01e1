package app.ads2

import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable

@Serializable
internal data class FullscreenAdImpressionIntervalLimitConfiguration(
    val limitAdTypesWhenAdClosed: String,
    val limitAdTypesWhenAdCanShow: String,
    val intervalInMillis: Long,
    val intervalInMillisByDay: String?,
    val strategies: LimitStrategies
) {
    companion object {
        /**
         * Volatile so other threads see a newly assigned instance; lazyValue is built once and
         * shared.
         */
        @Volatile
        var instance: FullscreenAdImpressionIntervalLimitConfiguration? = null
        val lock = ReentrantLock()

        val lazyValue by lazy(LazyInitializer(11))

    }
}
