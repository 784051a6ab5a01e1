package app.ads2

/**
 * The outcome of a scene lookup or of creating a network loader: Success with its value, or
 * Failure with an error code and message.
 */
sealed interface AdResult
