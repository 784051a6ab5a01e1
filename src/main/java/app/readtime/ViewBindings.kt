package app.readtime

/** A reading time (ms) that replaces today's stored Bible minutes while overrideEnabled is set. */
object ViewBindings {
    @JvmField
    var overrideMillis: Long = 0L

    @JvmField
    var overrideEnabled: Boolean = false
}
