/*
 * Reflective reference to SceneContext3.sceneName; get casts its receiver, so any other type
 * throws.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

object SceneContext3NameProperty : PropertyReference1Impl(SceneContext3::class.java, "sceneName", "getSceneName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SceneContext3).sceneName
}
