package app.ads2

import kotlinx.serialization.Serializable

// Main configuration class
@Serializable
data class Config(
    val versionString: String,// Configuration version
    val switchValue: Int=-1,
    val strategies: List<Strategy>?,// List of ad strategies
    val scenes: List<Scene>?,// List of ad scene configurations
    val notificationSplashAd: NotificationSplashAd? = null,// Notification-bar splash ad configuration
    val newUserAds: List<NewUserAd?>?=null,
    val sharedFloor: Shared? = null,
    val sharedCeil: Shared? = null,
    val admobSharing: AdmobSharing? = null,
    val specificAdSceneCacheBackupConfiguration: SpecificAdSceneCacheBackupConfiguration? = null,
    val automation: AutomationConfig? = null,// Automation framework configuration
    // Required field
    val networks: Networks?,// Mediator networks configuration
)
