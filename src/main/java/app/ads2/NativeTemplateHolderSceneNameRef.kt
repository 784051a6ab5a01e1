/*
 * Property reference object whose get reads sceneName from a NativeTemplateHolder receiver.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

internal object NativeTemplateHolderSceneNameRef : PropertyReference1Impl(
    NativeTemplateHolder::class.java,
    "sceneName",
    "getSceneName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as NativeTemplateHolder).sceneName
    }
}
