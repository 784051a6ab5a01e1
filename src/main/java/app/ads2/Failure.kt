/*
 * A failed AdResult carrying an integer code and a message.
 */
package app.ads2

data class Failure(
    val code: Int,
    val message: String
) : AdResult
