/*
 * Reports a shared ad unit as loaded. It looks up the unit's number, clears the scene cache keyed
 * by it, then sends an AdLoadedEvent under that key.
 */
package app.ads2

class AdmobSharingLoader : (Version?, List<AdmobSharingAdUnit>, String, Int) -> Unit {
    override fun invoke(scene: Version?, adUnits: List<AdmobSharingAdUnit>, adUnitId: String, startPos: Int) {
        val number = adUnits.find { it.adUnitId == adUnitId }?.number
        // The first unit with a matching id supplies the number, so number 3 gives AdmobSharing_3,
        // and an unmatched id gives AdmobSharing_Unknown.
        val cacheKey = "AdmobSharing_${number ?: "Unknown"}"
        clearSceneCache(cacheKey)
        // The caller's startPos is passed on as the event's adType.
        AdLoadedEvent(
            sessionId = "",
            sceneName = cacheKey,
            adUnitId = adUnitId,
            networkPlacementId = null,
            networkName = -1,
            adType = startPos,
            mediation = 2,
            duration = -1L,
            errorCode = 200,
            resultMessage = "",
            revenue = null,
            soldavanConfig = scene,
        ).send()
    }
}

/** The preload callback's form (TopOnBannerAdapter.onAdsAvailable). */
@Suppress("UNCHECKED_CAST")
fun AdmobSharingLoader.notifyAvailable(scene: Version?, adUnits: List<*>, adUnitId: String, adType: Int) =
    invoke(scene, adUnits as List<AdmobSharingAdUnit>, adUnitId, adType)
