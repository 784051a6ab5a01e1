/*
 * Analytics record of one step of the splash-ad preload flow, carrying the scene, the preload
 * session, a step type and its pass result.
 */
package app.ads2

import app.ads.AdTrackerBase

/**
 * 闯关广告预加载流程记录
 */
class PreloadAnalyticsEvent(
    val sceneName: String,
    /**
     * 每次预加载流程生成一个新的会话id
     */
    val sessionId: String,
    val type: Int,
    val extra: String? = null,

    val passed: Boolean? = null
) : AdTrackerBase("notification_splash_ad_preload_analyzer", 3) {

    /**
     * Null extra and passed are kept as entries with null values rather than dropped from the map.
     */
    override fun getParams(): Map<String, Any?> {
        val params = mutableListOf<Pair<String, Any?>>()
        params.add("sceneName" to sceneName)
        params.add("sessionId" to sessionId)
        params.add("type" to type)
        params.add("extra" to extra)
        params.add("passed" to passed)
        return params.toMap()
    }

    override fun allowsTracking(): Boolean {
        return false
    }
}
