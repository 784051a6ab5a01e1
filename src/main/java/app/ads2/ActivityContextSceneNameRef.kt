/*
 * Property reference object whose get reads sceneName from an ActivityContext receiver, as
 * ActivityContext::sceneName does.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

internal object ActivityContextSceneNameRef : PropertyReference1Impl(
    ActivityContext::class.java,
    "sceneName",
    "getSceneName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ActivityContext).sceneName
    }
}
