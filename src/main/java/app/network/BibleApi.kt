/*
 * Sends JSON POST requests through one shared OkHttp client with persisted cookies, and returns
 * replies as parsed objects or streamed chunks. The request helpers put device and app parameters
 * under "aclaXtcn", serialize the map with the shared Gson, and pass the body to executeRequest.
 * Plain replies come back as text, which post and requestItem parse as a BaseNetItem envelope.
 * Event-stream replies are read line by line, and each payload goes through parseStreamPart to the
 * caller's callback. A streamed session-error payload also starts account registration in the
 * background.
 */
package app.network

import android.content.pm.PackageInfo
import app.identity.ClientIdProvider
import com.adjust.sdk.AndroidIdUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.chat.model.ChatNetPartData
import com.garbetro.lannbible.module.interfaceconfig.BaseNetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object BibleApi {

    /**
     * The client is built on first use and then shared by every call. The long read timeout leaves
     * room for slow streamed replies.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(50L, TimeUnit.SECONDS)
            .cookieJar(PersistentCookieJar())
            .build()
    }
    private const val JSON = "application/json"
    private val jsonMediaType = JSON.toMediaType()
    private val baseUrl = "https://service.scripture-reader.example"
    val gson = Gson()
    val instance: BibleApi get() = this


    /**
     * Relative paths get baseUrl prepended. Returns the body text for plain replies. Returns null
     * for streams, failures and empty bodies. The callback gets (-1, null) on failure and each
     * stream event as parseStreamPart hands it on.
     */
    fun executeRequest(url: String, body: RequestBody, callback: ((Int, ChatNetPartData?) -> Unit)?): String? {
        var fullUrl = url
        // Any URL starting with "http", including "https", is used as given. For example, "/chat"
        // becomes baseUrl followed by "/chat".
        if (!fullUrl.startsWith("http")) {
            fullUrl = "$baseUrl$url"
        }
        var builder = Request.Builder()
            .url(fullUrl)
            .post(body)
        val request = builder.build()
        val startTime = System.currentTimeMillis()
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // A failing status sends (-1, null) to the callback and never reaches the body-reading
            // code.
            if (!response.isSuccessful && response.code != 200) {
                response.close()
                callback?.invoke(-1, null)
                return null
            }
            val responseBody = response.body
            // Server-sent events: parse the payload of every "data:" line
            if (responseBody?.contentType().toString().contains("event-stream")) {
                val onData: (String) -> Unit = { data -> parseStreamPart(data, callback) }
                if (responseBody != null) {
                    val source = responseBody.source()
                    // The stream is read on the calling thread until the server closes it. Lines
                    // without the "data:" prefix, such as event names or blank separators, are
                    // skipped.
                    while (!source.exhausted()) {
                        val line = source.readUtf8Line()
                        if (line != null && line.startsWith("data:")) {
                            // For example, "data: {...}" becomes "{...}".
                            val data = line.removePrefix("data:").trim()
                            onData(data)
                        }
                    }
                }
                response.close()
                return null
            }
            val responseText = responseBody?.string()
            // An empty or missing body returns null without invoking the callback.
            if (responseText == null || responseText.length == 0) {
                return null
            }
            responseBody?.close()
            response.close()
            return responseText
        } catch (e: Throwable) {
            // A network or read error, even after some stream parts were delivered, reports (-1,
            // null). Without a callback, the caller sees only the null result.
            callback?.invoke(-1, null)
        }
        return null
    }

    /**
     * One streamed payload: "[DONE]" is dropped; a session error (ResponseCodePattern) gives
     * (-1, null) and registers the account again; anything else is parsed and passed with code 0.
     */
    fun parseStreamPart(text: String, callback: ((Int, ChatNetPartData?) -> Unit)?) {
        // Any failure while handling a streamed chunk is swallowed
        runCatching {
            if (text == "[DONE]") {
                // runCatching is inline, so this return leaves parseStreamPart itself.
                return
            }
            // codePattern matches a "zoaa" field equal to hashForCode(601). Such a chunk is
            // treated as a session error and is not parsed.
            val found = ResponseCodePattern.codePattern.containsMatchIn(text)
            if (found) {
                callback?.invoke(-1, null)
                // Registration runs in a new IO scope that is not tied to the caller. The callback
                // has already received -1 by this point.
                CoroutineScope(Dispatchers.IO).launch { PreferenceStore.getInstance().registerAccount() }
                return
            } else {
                // Malformed JSON throws inside runCatching, so that chunk is dropped without any
                // callback.
                val data = gson.fromJson(text, ChatNetPartData::class.java)
                callback?.invoke(0, data)
            }
        }
    }

    fun post(url: String, body: RequestBody, dataClassType: Class<*>): Any? {
        val responseBody = executeRequest(url, body, null)
        try {
            if (responseBody != null) {
                val netItem: BaseNetItem = gson.fromJson(responseBody, BaseNetItem::class.java)
                // Only an envelope with code 0 yields data, which is parsed a second time into
                // dataClassType. Any other code, a failed request or a parse error all give null.
                if (netItem.code == 0) {
                    return gson.fromJson(netItem.data, dataClassType)
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Three response codes map to fixed numbers and every other code maps to 0.
     * ResponseCodePattern uses the 601 entry.
     */
    fun hashForCode(code: Int): Int {
        when (code) {
            -1 -> return 934139368
            601 -> return 934138766
            80103 -> return 934059264
        }
        return 0
    }

    /**
     * A fresh map is built on each call. If the package info lookup fails, both install and update
     * times are sent as "0".
     */
    suspend fun buildCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val localDeviceId = ClientIdProvider.getUniqueClientId()
        params.put("zrvasnZy", localDeviceId)
        params.put("gymmxsuZoaa", "56")
        params.put("gymmxsuOcra", "1.5.3")
        params.put("mcbufadOcra", BibleApplication.context().packageName)
        params.put("qobeuc", Locale.getDefault().language)
        params.put("androidId", AndroidIdUtil.getAndroidId(BibleApplication.context()))
        params.put("zvdrscwTz", "000000")
        val packageInfo: PackageInfo? = try {
            BibleApplication.context().packageManager.getPackageInfo(BibleApplication.context().packageName, 0)
        } catch (e: Exception) {
            null
        }
        params.put("tpllfvwIura", (packageInfo?.firstInstallTime ?: 0L).toString())
        params.put("hnaemcOtqz", (packageInfo?.lastUpdateTime ?: 0L).toString())
        val calendar = Calendar.getInstance()
        // The offset includes daylight saving at the current moment. For example, UTC+5:30 gives
        // 19,800,000 ms, sent as "330". Zones west of UTC give negative values such as "-300".
        val offset = calendar.timeZone.getOffset(calendar.timeInMillis).toLong()
        // Time zone offset in minutes
        params.put("qobeuHtoy", TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS).toString())
        return params
    }

    suspend fun requestItem(path: String, params: HashMap<String, in Any>): BaseNetItem? {
        // This replaces any caller value under this key and changes the caller's own map.
        params["aclaXtcn"] = buildCommonParams()
        val bodyJson = gson.toJson(params)
        val requestBody = bodyJson.toRequestBody(jsonMediaType)
        return executeRequest(path, requestBody, null)?.let {
            try {
                // Unparseable JSON gives null, just like a failed or empty reply.
                gson.fromJson(it, BaseNetItem::class.java)
            } catch (e: Throwable) {
                null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> requestData(path: String, params: HashMap<String, in Any>, dataClassType: Class<T>): T? {
        params["aclaXtcn"] = buildCommonParams()
        val bodyJson = gson.toJson(params)
        val requestBody = bodyJson.toRequestBody(jsonMediaType)
        // post returns either an instance of dataClassType or null, so this cast matches T.
        return post(path, requestBody, dataClassType) as T?
    }

    /**
     * Nothing is returned. Results arrive only through the callback, either as 0 with parsed
     * ChatNetPartData or as -1 with null.
     */
    suspend fun requestStream(path: String, params: HashMap<String, in Any>, callback: (Int, Any?) -> Unit) {
        params["aclaXtcn"] = buildCommonParams()
        val bodyJson = gson.toJson(params)
        val requestBody = bodyJson.toRequestBody(jsonMediaType)
        executeRequest(path, requestBody, callback)
    }
}
