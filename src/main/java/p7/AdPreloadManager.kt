package p7

import app.ads2.Version

/** Told by TopOnBannerAdapter.onAdsAvailable which preloaded unit has ads, with its format (1 inter, 2 rewarded, 3 native, 4 open, 5 banner). */
fun interface AdPreloadManager {
    fun notifyAvailable(version: Version, entries: List<*>, adUnitId: String, format: Int)
}
