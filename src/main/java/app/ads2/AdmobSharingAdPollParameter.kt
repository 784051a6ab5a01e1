/*
 * Wraps the Activity that PreloadUtils.loadSceneList hands to AdUnitFetcher for each unit.
 */
package app.ads2

import android.app.Activity

data class PlatformAdmobSharingAdPollParameter(
    val activity: Activity
)
