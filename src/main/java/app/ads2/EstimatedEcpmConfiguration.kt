/*
 * Serializable estimated eCPM entry for one ad unit, whose companion is itself the loader and
 * holds a shared lock, a volatile cache and a lazily built Cryptor.
 */
package app.ads2

import java.util.concurrent.locks.ReentrantLock
import soldavan.multiplatform.Cryptor
import kotlinx.serialization.Serializable

@Serializable
data class EstimatedEcpmConfiguration(
    val adUnitId: String,
    val estimatedEcpm: Double,
    val network: Int,
    val adType: Int,
) {
    /**
     * Because the companion extends the loader, callers reach its members directly through
     * EstimatedEcpmConfiguration.
     */
    companion object : EstimatedEcpmConfigLoader() {
        @JvmField
        val lock = ReentrantLock()

        /**
         * 本地数据缓存
         */
        @Volatile
        @JvmField
        var cache: List<EstimatedEcpmConfiguration>? = null

        /**
         * The Cryptor is created once, on first access, under synchronization.
         */
        @JvmField
        val cryptor = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Cryptor() }
    }
}
