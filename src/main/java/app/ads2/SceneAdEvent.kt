package app.ads2

/** The native load parameter: fixes the fifth BaseAdRequest argument to 3. */
class SceneAdEvent(adUnitId: String, timeMillis: Long, network: Int, sessionId: String, sceneName: String, scene: Version?) :
    BaseAdRequest(adUnitId, timeMillis, network, sessionId, 3, sceneName, scene)
