/*
 * Pairs an activity with the name of the scene it shows in.
 */
package app.ads2

import androidx.activity.ComponentActivity

/** The open-ad show parameter. */
class ActivityContext(@JvmField val activity: ComponentActivity, @JvmField val sceneName: String) {
    /**
     * A new SceneContext2 is built on every read.
     */
    val loadParameter: SceneContext2
        get() = SceneContext2(activity, sceneName)
}
