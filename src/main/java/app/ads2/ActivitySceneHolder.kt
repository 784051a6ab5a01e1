package app.ads2

import androidx.activity.ComponentActivity

/** The interstitial show parameter. */
class ActivitySceneHolder(val activity: ComponentActivity, val sceneName: String) {
    val loadParameter: SceneContext
        get() = SceneContext(activity, sceneName)
}
