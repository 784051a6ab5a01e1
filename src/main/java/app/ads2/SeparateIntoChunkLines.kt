package app.ads2

/** MappingFunction(1)'s main-thread step: hands the Result to the delegate. */
class SeparateIntoChunkLines(val kind: Int, val delegate: Function1<*, *>?, val result: Any?) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (delegate as (Any?) -> Any?).invoke(result)
    }
}

/** MappingFunction's name for runOnMainThread. */
internal fun submit(task: () -> Unit) = runOnMainThread(task)
