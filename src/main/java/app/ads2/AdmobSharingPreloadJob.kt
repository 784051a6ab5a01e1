/*
 * Starts AdMob preloading for the given preload configurations. The scene and its sharing target
 * configs go to a listener, and any failure is reported instead of thrown.
 */
package app.ads2

import android.app.Activity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.preload.PreloadConfiguration

suspend fun startAdmobSharingPreload(activity:Activity, admobSharing: Pair<Pair<Scene,List<AdmobSharingTargetSceneConfig>>,List<PreloadConfiguration>>, businessTag:String,topOnListener: AdPreloadManager){
    runCatching {

        // admobSharing.first.first is the scene, admobSharing.first.second is its target configs,
        // and admobSharing.second is the list of configurations to preload.
        MobileAds.startPreload(activity, admobSharing.second, PersonalisedAdsManagerTopOnListener(soldavanBusinessTag = businessTag,topOnListener,admobSharing.first.first,admobSharing.first.second))
    }.onFailure { throwable ->
        val errorMessage = "Failed to start preload: ${throwable.message}, stackTrace: ${throwable.stackTraceToString()}"
        AttributionNetworkAnalyzer("AdmobSharingDetection", errorMessage, 2).report()
    }
}
