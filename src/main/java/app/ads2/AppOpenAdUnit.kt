package app.ads2

/** The open (splash) load parameter: fixes the fifth BaseAdRequest argument to 4. */
class AppOpenAdUnit(adUnitId: String, timeMillis: Long, network: Int, sessionId: String, sceneName: String, scene: Version?) :
    BaseAdRequest(adUnitId, timeMillis, network, sessionId, 4, sceneName, scene)

/** The names the open-ad loaders and the ad core give the same parameter. */
typealias SplashAdParameter = AppOpenAdUnit
typealias OpenParameter = AppOpenAdUnit
