/*
 * Holds the regex that parseStreamPart uses to detect a session-error "zoaa" field.
 */
package app.network

abstract class ResponseCodePattern {
    companion object {
        private val encryptionPattern = "\"zoaa\"\\s*:\\s*${BibleApi.hashForCode(601)}"
        val codePattern = Regex(encryptionPattern, RegexOption.IGNORE_CASE)
    }
}
