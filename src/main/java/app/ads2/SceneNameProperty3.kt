/*
 * Property reference that casts its receiver to NativeTemplateHolder and returns its sceneName.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

object SceneNameProperty3 : PropertyReference1Impl(
    NativeTemplateHolder::class.java,
    "sceneName",
    "getSceneName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        receiver as NativeTemplateHolder
        return receiver.sceneName
    }
}
