package app.ads2

import androidx.activity.ComponentActivity

/**
 * Holds a strong reference to the activity for as long as it lives.
 */
internal class ActivitySceneHolder(val activity: ComponentActivity, val sceneName: String)
