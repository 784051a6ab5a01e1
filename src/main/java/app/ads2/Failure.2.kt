package app.ads2

/**
 * An AdResult carrying an error code and message. Equality compares both.
 */
internal data class Failure(
    val code: Int,
    val message: String,
) : AdResult
