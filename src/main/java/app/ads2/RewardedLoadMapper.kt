/*
 * A callable-reference object whose single shared instance turns an ActivityScene into a
 * SceneContext3. The metadata passed to FunctionReferenceImpl describes the reference and does not
 * change what invoke does.
 */
package app.ads2

import kotlin.jvm.internal.FunctionReferenceImpl

class RewardedLoadMapper(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<ActivityScene, Any?> {
    companion object {
        @JvmField
        val instance: RewardedLoadMapper = RewardedLoadMapper(
            1,
            ShowParameterMapper::class.java,
            "toLoadParameter",
            "toLoadParameter(Lflynk/multiplatform/ActivityScene;)Lflynk/multiplatform/SceneContext3;",
            1
        )
    }

    /**
     * Each call returns a new SceneContext3 built from the scene's activity and scene name.
     */
    override fun invoke(item: ActivityScene): SceneContext3 {
        return SceneContext3(item.activity, item.sceneName)
    }
}
