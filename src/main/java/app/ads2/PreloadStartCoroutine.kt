/*
 * Starts Google Mobile Ads preloading for the configurations in lists.second. It builds a
 * TopOnBannerAdapter as the callback from the tag, the loader, and the version and ad-unit list in
 * lists.first. The input has the shape that PreloadUtils.buildPreloadConfigurations returns.
 */
package app.ads2

import android.app.Activity
import app.ads4.TopOnBannerAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.preload.PreloadConfiguration
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startPreload(activity: Activity, lists: Pair<Pair<Version?, List<AdmobSharingAdUnit>>, List<PreloadConfiguration>>, tag: String, callback: AdmobSharingLoader) {
    runCatching {
        MobileAds.startPreload(
            activity,
            lists.second,
            TopOnBannerAdapter(
                tag, callback, lists.first.first, lists.first.second
            )
        )
    }.onFailure {
        // A throw from the start call is reported with its message and full stack trace instead of
        // propagating to the coroutine.
        AttributionNetworkAnalyzer("AdmobSharingDetection", "Failed to start preload: ${it.message}, stackTrace: ${it.stackTraceToString()}", 2).report()
    }
}
