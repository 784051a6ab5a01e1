/*
 * Holds the fields common to ad requests; only sceneName can be reassigned.
 */
package app.ads2

abstract class BaseAdRequest(
    val adUnitId: String,
    val timeMillis: Long,
    val priority: Int,
    val sessionId: String,
    val sceneIndex:Int,
    var sceneName:String,
    val scene: Version?
)
