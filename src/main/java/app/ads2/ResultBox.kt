package app.ads2

/** Lets Java code box a kotlin.Result and read one that arrives as Any. */
object ResultBox {
    @JvmStatic
    fun success(value: Any?): Any = Result.success(value)

    @JvmStatic
    fun failure(exception: Throwable): Any = Result.failure<Any?>(exception)

    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as Result<*>).exceptionOrNull()
}
