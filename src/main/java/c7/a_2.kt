package c7

/** The runCatching and by-lazy helpers of the Kotlin stdlib under the names the decompiled Java callers use. */
object a_2 {
    /** ResultKt.createFailure: a failed Result, read back by [i_2.a]. */
    @JvmStatic
    fun b(exception: Throwable): Any = Result.failure<Any?>(exception)

    /** LazyKt.lazy. */
    @JvmStatic
    fun <T> d(initializer: () -> T): k_2<T> = object : k_2<T>, Lazy<T> by lazy(initializer) {}
}
