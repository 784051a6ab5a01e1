package app.ads2

import androidx.activity.ComponentActivity

/**
 * The rewarded show parameter. Holds the activity directly, unlike SceneContext3, so keeping this
 * object retains the activity.
 */
class ActivityScene(@JvmField val activity: ComponentActivity, @JvmField val sceneName: String) {
    val loadParameter: SceneContext3
        get() = SceneContext3(activity, sceneName)
}
