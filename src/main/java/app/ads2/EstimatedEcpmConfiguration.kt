package app.ads2

import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable

@Serializable
data class EstimatedEcpmConfiguration(
    val adUnitId: String,
    val estimatedEcpm: Double,
    val network: Int,
    val adType: Int,
) {
    companion object {
        /**
         * The volatile cache makes a newly assigned list visible to all threads.
         */
        private val lock = ReentrantLock()

        /**
         * 本地数据缓存
         */
        @Volatile
        private var cache: MutableList<EstimatedEcpmConfiguration>? = null

        /**
         * MyApplication3 is created once, on first access, under synchronization.
         */
        private val lazyHolder =
            lazy<MyApplication3>(LazyThreadSafetyMode.SYNCHRONIZED) { MyApplication3() }
    }
}
