package c7

/** Result.exceptionOrNull for a value that may be a failure made by [a_2.b]. */
object i_2 {
    @JvmStatic
    fun a(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()
}
