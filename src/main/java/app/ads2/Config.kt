package app.ads2

import soldavan.multiplatform.Cryptor
import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable

// Main configuration class
@Serializable(with = ConfigurationSerializer::class)
data class Config(
    val versionString: String,// Configuration version
    val switchValue: Int=-1,
    val strategies: List<Strategy>?,// List of ad strategies
    val scenes: List<SceneConfig>?,// List of ad scene configurations
    val notificationSplashAd: NotificationSplashAd? = null,// Notification-bar splash ad configuration
    val newUserAds: List<AdForNewUser?>?=null,
    val sharedFloor: Shared? = null,
    val sharedCeil: Shared? = null,
    val admobSharing: AdmobSharing? = null,
    val specificAdSceneCacheBackupConfiguration: SpecificAdSceneCacheBackupConfiguration? = null,
    val automation: AutomationConfiguration? = null,// Automation framework configuration
    // Required field
    val networks: Networks?,// Mediator networks configuration
) {
    /**
     * Built on first access and cached for this Config instance, so later changes elsewhere are
     * not picked up. A version string that is not "major.minor.patch" is reported and gives null.
     */
    val lazyValue: Version? by lazy {
        val result = runCatching {
            val parts = versionString.split(".")
            Version(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
        result.exceptionOrNull()?.let { AttributionNetworkAnalyzer("VersionChecker", it.message ?: "", 2).report() }
        result.getOrNull()
    }

    /** The version parsed from versionString; null when it is not "major.minor.patch". */
    fun configVersion(): Version? = lazyValue

    companion object {
        // Volatile so a newly assigned instance is seen by other threads without taking the lock.
        @Volatile
        @JvmField
        var instance: Config? = null

        @JvmField
        val lock = ReentrantLock()
        @JvmField
        val cryptor = Cryptor()
    }
}
