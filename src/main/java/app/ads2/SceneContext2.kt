package app.ads2

import android.content.Context

/** The open-ad load parameter: the scene name and the application context. */
class SceneContext2(context: Context, val sceneName: String) {
    val appContext: Context = context.applicationContext
}
