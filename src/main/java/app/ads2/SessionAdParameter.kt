package app.ads2

/**
 * Fixes the fifth BaseAdRequest argument to 1; the other arguments pass through.
 */
class SessionAdParameter(adUnitId: String, loadTimeoutMillis: Long, priority: Int, sessionId: String, sceneName: String, options: AdRequestOptions?) :
    BaseAdRequest(adUnitId, loadTimeoutMillis, priority, sessionId, 1, sceneName, options)
