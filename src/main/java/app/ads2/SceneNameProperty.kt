/*
 * Reflective reference to SceneContext.sceneName; get casts its receiver, so any other type
 * throws.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

object SceneNameProperty : PropertyReference1Impl(SceneContext::class.java, "sceneName", "getSceneName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SceneContext).sceneName
}
