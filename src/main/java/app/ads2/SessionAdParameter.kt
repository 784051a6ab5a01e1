package app.ads2

/**
 * The interstitial load parameter: fixes the fifth BaseAdRequest argument to 1; the other
 * arguments pass through.
 */
class SessionAdParameter(adUnitId: String, timeMillis: Long, network: Int, sessionId: String, sceneName: String, scene: Version?) :
    BaseAdRequest(adUnitId, timeMillis, network, sessionId, 1, sceneName, scene)
