/*
 * Stores only the application context from the given context, together with the scene name.
 */
package app.ads2

import android.content.Context

class SceneContext3(context: Context, val sceneName: String) {
    val appContext: Context = context.applicationContext
}
