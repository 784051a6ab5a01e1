package app.ads2

/**
 * The rewarded load parameter: fixes the fifth BaseAdRequest argument to 2.
 */
public class SessionAdEvent(
    adUnitId: String,
    timeMillis: Long,
    network: Int,
    sessionId: String,
    sceneName: String,
    scene: Version?,
) : BaseAdRequest(adUnitId, timeMillis, network, sessionId, 2, sceneName, scene)
