/*
 * Holds a reusable property reference that reads NativeTemplateHolder's nullable activity.
 */
package app.ads2

import androidx.activity.ComponentActivity
import kotlin.reflect.KProperty1

internal object ActivityProperty2 {

    internal val ACTIVITY: KProperty1<NativeTemplateHolder, ComponentActivity?> =
        NativeTemplateHolder::activity
}
