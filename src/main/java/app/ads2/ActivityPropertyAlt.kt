/*
 * Holds a reusable property reference that reads ActivitySceneHolder's nullable activity.
 */
package app.ads2

import androidx.activity.ComponentActivity
import kotlin.reflect.KProperty1

internal object ActivityPropertyAlt {
    internal val ACTIVITY: KProperty1<ActivitySceneHolder, ComponentActivity?> =
        ActivitySceneHolder::activity
}
