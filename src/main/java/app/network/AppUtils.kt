/*
 * Picks the app's language code from the device locale and computes a fixed hex digest string.
 */
package app.network

import java.security.MessageDigest
import java.util.Locale

object AppUtils {
    fun supportedLanguage(): String {
        val supportedLanguages = arrayOf("en", "pt", "es")
        try {
            val lang = Locale.getDefault().language
            // Only "en", "pt" and "es" pass through. For example, a French locale "fr" falls to
            // the "en" default below, as does any exception thrown while reading the locale.
            if (lang in supportedLanguages) {
                return lang
            }
        } catch (e: Exception) {
        }
        return "en"
    }

    /** The audio library of the app's language; its audio database (audio_en/es/pt) is chosen the same way. */
    fun libraryCode(): String = supportedLanguage()

    fun packageHash(): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update("com.garbetro.lannbible".toByteArray())
            val hash = digest.digest()
            val hexString = StringBuilder()
            for (b in hash) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest gives 32
                // characters. Any failure returns an empty string.
                hexString.append(String.format("%02x", b))
            }
            return hexString.toString()
        } catch (e: Throwable) {
            return ""
        }
    }
}
