/*
 * Holds a reusable property reference to NativeTemplateHolder's activity property.
 */
package app.ads2

internal object ActivityPropertyRef3 {

    val activityPropertyRef =
        NativeTemplateHolder::activity
}
