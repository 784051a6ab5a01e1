/*
 * A callable-reference object whose single shared instance maps a NativeTemplateHolder to its
 * loadParameter. The owner, name and signature passed to FunctionReferenceImpl describe the
 * reference; invoke does not use them.
 */
package app.ads2

import kotlin.jvm.internal.FunctionReferenceImpl

class NativeLoadMapper(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<NativeTemplateHolder, Any?> {
    companion object {
        @JvmField
        val instance: NativeLoadMapper = NativeLoadMapper(
            1,
            ShowParameterMapper::class.java,
            "toLoadParameter",
            "toLoadParameter(Lflynk/multiplatform/NativeTemplateHolder;)Lflynk/multiplatform/AppSceneContext;",
            1
        )
    }

    /**
     * Returns the holder's own loadParameter and creates no new object.
     */
    override fun invoke(item: NativeTemplateHolder): Any {
        return item.loadParameter
    }
}
