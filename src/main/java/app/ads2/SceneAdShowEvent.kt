/*
 * Tracks an ad show result under a fixed event name, sending the scene name as unit_id with the
 * type name, result code and message.
 */
package app.ads2

import app.ads.AdTrackerBase

internal class SceneAdShowEvent(
    val sceneName: String,
    @get:JvmName("getSceneAdType") val adType: Int,
    val resultCode: Int,
    val resultMessage: String
) : AdTrackerBase("kjv_b_l_ad_pos_show", 3) {
    override fun getParams() = mapOf(
        "unit_id" to sceneName,
        "ad_type" to adTypeName(adType),
        "res_code" to resultCode,
        "res_message" to resultMessage
    )
}
