package app.ads2

import app.ads.AdTrackerBase

/**
 * Traces how a Remote Config change picks the soldavan config: kind 1 the changed keys, kind 2 the
 * matched key with the attribution campaign, kind 3 the version put in force.
 */
class AnalyticsEvent(val type: Int, val a: String?, val b: String?, val c: String?) :
    AdTrackerBase("soldavan_config_update_analyzer", 3) {
    override fun getParams(): Map<String, Any?> = mapOf("type" to type, "a" to a, "b" to b, "c" to c)
}
