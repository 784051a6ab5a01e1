package app.ads2

import app.chat.MultiActionSupplier
import soldavan.multiplatform.Cryptor
import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable

@Serializable
internal data class Config(
    val versionString: String,
    val switch: Int = -1,
    val strategies: List<Strategy>?,
    val scenes: List<Scene>?,
    val notificationSplashAd: NotificationSplashAd? = null,
    val newUserAds: List<AdForNewUser>? = null,
    val sharedFloor: Shared? = null,
    val sharedCeil: Shared? = null,
    val admobSharing: AdmobSharing? = null,
    val specificAdSceneCacheBackupConfiguration: SpecificAdSceneCacheBackupConfiguration? = null,
    val automation: AutomationConfiguration? = null,
    val networks: Networks?,
) {
    /**
     * Built on first access and cached for this Config instance, so later changes elsewhere are
     * not picked up.
     */
    val lazyValue: ResolvedConfiguration by lazy(MultiActionSupplier(this, 4))

    companion object {
        // Volatile so a newly assigned instance is seen by other threads without taking the lock.
        @Volatile
        var instance: Config? = null

        val lock = ReentrantLock()
        val cryptor = Cryptor()
    }
}
