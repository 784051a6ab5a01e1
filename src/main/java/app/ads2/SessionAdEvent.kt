package app.ads2

/**
 * sessionId is passed on as segmentId, and ownerSceneId is fixed at 2 for this request.
 */
public class SessionAdEvent(
    adUnitId: String,
    timeMillis: Long,
    priority: Int,
    sessionId: String,
    sceneName: String,
    sessionConfig: Version,
) : BaseAdRequest(
    adUnitId = adUnitId,
    timeMillis = timeMillis,
    priority = priority,
    segmentId = sessionId,
    ownerSceneId = 2,
    sceneName = sceneName,
    sessionConfig = sessionConfig,
)
