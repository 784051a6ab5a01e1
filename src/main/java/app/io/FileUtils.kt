package app.io

import java.io.File
import java.security.MessageDigest

object FileUtils {
    fun readFileText(file: File): String = file.readText()

    /**
     * Lowercase hex MD5 of the file's bytes.
     */
    fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
