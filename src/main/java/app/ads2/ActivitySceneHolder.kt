/*
 * Pairs an activity with a scene name; each loadParameter read builds a fresh SceneContext.
 */
package app.ads2

import androidx.activity.ComponentActivity

/** The interstitial show parameter. */
class ActivitySceneHolder(@JvmField val activity: ComponentActivity, @JvmField val sceneName: String) {
    val loadParameter: SceneContext
        get() = SceneContext(activity, sceneName)
}
