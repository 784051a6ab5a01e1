package app.ads2

class AdmobSharingLoader : (Scene?, List<AdmobSharingAdUnit>, String, Int) -> Unit {
    override fun invoke(scene: Scene?, adUnits: List<AdmobSharingAdUnit>, adUnitId: String, startPos: Int) {
        val number = adUnits.find { it.id == adUnitId }?.number
        // A unit number of 3 gives "AdmobSharing_3"; ids not found all share
        // "AdmobSharing_Unknown".
        val cacheKey = "AdmobSharing_${number ?: "Unknown"}"
        clearSceneCache(cacheKey)
        // Reports success with code 200 but no ad object.
        AdLoadedEvent(
            message = "",
            cacheKey = cacheKey,
            adUnitId = adUnitId,
            responseInfo = null,
            isAdMobAds = -1,
            startPos = startPos,
            network = 2,
            queryInfoTime = -1L,
            responseCode = 200,
            responseMessage = "",
            rawAd = null,
            scene = scene,
        ).send()
    }
}
