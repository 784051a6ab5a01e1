/*
 * Holds a scene name and the given context's application context.
 */
package app.ads2

import android.content.Context

class AppSceneContext(context: Context, val sceneName: String) {
    val appContext: Context = context.applicationContext
}
