/*
 * A callable-reference object whose single shared instance turns an ActivityContext into a
 * SceneContext2. The owner, name and signature given to FunctionReferenceImpl only describe the
 * reference.
 */
package app.ads2

import kotlin.jvm.internal.FunctionReferenceImpl

class OpenLoadMapper(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<ActivityContext, Any?> {
    companion object {
        @JvmField
        val instance: OpenLoadMapper = OpenLoadMapper(
            1,
            ShowParameterMapper::class.java,
            "toLoadParameter",
            "toLoadParameter(Lflynk/multiplatform/ActivityContext;)Lflynk/multiplatform/SceneContext2;",
            1
        )
    }

    /**
     * Each call builds a new SceneContext2 that copies the activity and scene name.
     */
    override fun invoke(item: ActivityContext): SceneContext2 {
        return SceneContext2(item.activity, item.sceneName)
    }
}
