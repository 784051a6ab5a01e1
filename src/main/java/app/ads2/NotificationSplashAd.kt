/*
 * Serializable notification splash ad settings: scene names for showing and for preloading on
 * display or click, the ad unit and network, flags defaulting to true, and an optional fallback
 * strategy.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = NotificationSplashAdSerializer::class)
data class NotificationSplashAd(
    val showAdSceneName: String,
    val preloadAdWhenNotificationDisplayedSceneName: String,
    val preloadAdWhenNotificationClickedSceneName: String,
    val enableClientBidding: Boolean = true,
    val switch: Int,
    val adUnitId: String,
    val adUnitNetwork: Int,
    val fallbackStrategyId: Int? = null,
    @JvmField
    val allowPreloadWhenFallbackAdDismissed: Boolean = true,
    @JvmField
    val allowPreloadWhenFallbackAdFailedToShow: Boolean = true,
)
