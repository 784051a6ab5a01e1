package X7

import java.util.concurrent.ThreadFactory
import okhttp3.OkHttpClient

/** OkHttp's Util.threadFactory. */
fun a_2(name: String, daemon: Boolean): ThreadFactory = okhttp3.internal.threadFactory(name, daemon)

/** OkHttp's Util; [g_3] is okHttpName ("OkHttp"), derived as OkHttp derives it (its own is internal to Kotlin). */
object b_2 {
    @JvmField
    val g_3: String = OkHttpClient::class.java.name.removePrefix("okhttp3.").removeSuffix("Client")
}
