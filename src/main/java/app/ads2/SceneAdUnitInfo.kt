package app.ads2

/**
 * An BaseAdRequest whose fifth argument is always 1. The other arguments pass through unchanged.
 */
class SceneAdUnitInfo(
    adUnitId: String,
    timeMillis: Long,
    priority: Int,
    sessionId: String,
    sceneName: String,
    scene: Version?
) : BaseAdRequest(
    adUnitId,
    timeMillis,
    priority,
    sessionId,
    1,
    sceneName,
    scene
)
