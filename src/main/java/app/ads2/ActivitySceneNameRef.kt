/*
 * Property reference object whose get reads sceneName from an ActivityScene receiver, casting
 * first.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

internal object ActivitySceneNameRef : PropertyReference1Impl(
    ActivityScene::class.java,
    "sceneName",
    "getSceneName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ActivityScene).sceneName
    }
}
