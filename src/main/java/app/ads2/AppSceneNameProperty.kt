/*
 * Reflective reference to AppSceneContext.sceneName; get casts its receiver, so any other type
 * throws.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

object AppSceneNameProperty : PropertyReference1Impl(AppSceneContext::class.java, "sceneName", "getSceneName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as AppSceneContext).sceneName
}
