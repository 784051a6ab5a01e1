package errors

/**
 * Reports an error that was caught and handled, leaving its stack trace in the log.
 */
fun Throwable.reportError() {
    printStackTrace()
}
