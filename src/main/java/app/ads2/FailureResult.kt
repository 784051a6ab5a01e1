package app.ads2

/** A show that could not start, with its error code and message. */
data class FailureResult(val code: Int, val message: String) : AdExtraMarker
