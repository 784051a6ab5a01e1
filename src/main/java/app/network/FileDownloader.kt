/*
 * Fetches a URL with a shared OkHttp client, timed through Firebase Performance, and streams the
 * body into a file, returning whether it succeeded.
 */
package app.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class FileDownloader {

    /**
     * Every timeout is 15 seconds, and redirects are followed, so the final target's body is what
     * gets saved.
     */
    private val client: OkHttpClient = OkHttpClient.Builder().run {
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        followRedirects(true)
        this
    }.build()

    fun downloadTo(file: File, url: String): Boolean {
        try {
            val request = Request.Builder().url(url).build()
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // A non-2xx response is closed and reported as failure before the file is opened.
            if (!response.isSuccessful) {
                response.close()
                return false
            }
            val body = response.body ?: return false
            // Opening the stream creates or truncates the file; any later exception deletes the
            // partial file below.
            val fos = FileOutputStream(file)
            fos.use {
                val bs = body.byteStream()
                bs.use {
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = it.read(buf)
                        if (n == -1) break
                        fos.write(buf, 0, n)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            file.delete()
            return false
        }
    }
}
