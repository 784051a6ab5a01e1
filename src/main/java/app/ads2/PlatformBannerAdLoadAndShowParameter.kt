/*
 * Bundles a scene name, a Context and a FrameLayout container for loading and showing a banner.
 */
package app.ads2

import android.content.Context
import android.widget.FrameLayout

data class PlatformBannerAdLoadAndShowParameter(
    val sceneName: String,
    val context: Context,
    val adViewContainer: FrameLayout
)
