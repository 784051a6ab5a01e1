/*
 * Binds the device's Firebase Cloud Messaging token to a push endpoint and also holds unrelated
 * helpers for Firebase tasks and components, font entries, collection creation and MediaCodec
 * setup. On the token path, requestFcmToken guards with the shared FBMsgService.initialized flag
 * and gets a token, either passed in or fetched from FirebaseMessaging. bindToken pairs that token
 * with the JSON from buildDeviceInfo, posts it encoded and reports the outcome to
 * AnalyticsTracker. createAdapter relies on createCodec and releases the codec it made if
 * configuring or starting it fails.
 */
package app.push

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaCodec
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.core.provider.FontsContractCompat
import androidx.media3.common.util.TraceUtil
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter

import app.base.AnalyticsTracker
import app.attribution.AttributionState
import pushhandler.TokenBinder
import app.config.AppContainer
import app.network.AppUtils

import com.adjust.sdk.AndroidIdUtil
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.push.FBMsgService

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath

import org.json.JSONException
import org.json.JSONObject

/**
 * kind selects what createInstance returns. The other methods ignore it.
 */
open class FcmBindingHelper(@JvmField val kind: Int) :
    Continuation<Any?, Any?>, SuccessContinuation<Void?, Boolean> {

    /**
     * Logs a failed task under the Crashlytics tag and returns null whether or not the task
     * succeeded.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    /**
     * Turns a finished void step into an already completed Task holding true, without doing any
     * work.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Synchronized on this helper, so callers sharing one instance cannot interleave the check and
     * set of the shared flag below.
     */
    @Synchronized
    fun requestFcmToken(token: String?) {
        val tokenBinder = TokenBinder()
        // While a bind runs, later calls return at once; TokenBinder clears the flag when it ends.
        if (FBMsgService.initialized) {
            return
        }
        FBMsgService.initialized = true
        // An empty string is treated like null, and both fall through to asking Firebase for a
        // token.
        if (token != null && token.isNotEmpty()) {
            // 如果传入了 fcmToken，直接绑定
            tokenBinder(token)
        } else {
            // runCatching swallows exceptions thrown while starting the request. A failed task is
            // given up, and the flag is cleared so that a later call can try again.
            runCatching {
                // 获取Firebase实例并请求FCM令牌
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // 获取到令牌后绑定
                        tokenBinder(task.result)
                    } else {
                        FBMsgService.initialized = false
                    }
                }.addOnFailureListener { }
            }
        }
    }

    @Throws(JSONException::class)
    suspend fun buildDeviceInfo(): JSONObject {
        val json = JSONObject()
        // pInfo stays null if the lookup throws, and both install timestamps are then reported as
        // 0.
        var pInfo: PackageInfo? = null
        try {
            val applicationContext = BibleApplication.appContext()
            pInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
        } catch (ignore: Exception) {
        }
        json.put("f1", if (pInfo != null) pInfo.firstInstallTime else 0L)
        json.put("u1", if (pInfo != null) pInfo.lastUpdateTime else 0L)
        // A missing attribution network becomes an empty string, and the same value is stored
        // under both c3 and n1.
        val fromCache: String = AttributionState.lastNetwork ?: ""
        json.put("c3", fromCache)
        json.put("n1", fromCache)
        json.put("a1", AndroidIdUtil.getAndroidId(BibleApplication.appContext()))
        // The values from here through p1, apart from the locale fields, are fixed constants and
        // do not depend on the device.
        json.put("ba", "tt1")
        json.put("p2", 38480)
        json.put("c2", "")
        json.put("v1", 56)
        json.put("v2", "1.5.3")
        json.put("uv", "sec09")
        val locale = Locale.getDefault()
        // Lowercasing with Locale.ROOT keeps the result independent of the device's casing rules;
        // for example, en-US gives c1 "us" and l1 "en_us".
        json.put("c1", locale.country.lowercase(Locale.ROOT))
        json.put("l1", (locale.language + "_" + locale.country).lowercase(Locale.ROOT))
        json.put("p1", "com.example.readerapp")
        // yyyyMMddHHmmss
        json.put("l2", SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()))
        // l3 is the default time zone's offset from UTC at this instant in minutes, daylight
        // saving included: +05:30 is 19800000 ms and gives 330, and UTC-8 gives -480.
        val calendar = Calendar.getInstance()
        json.put(
            "l3",
            TimeUnit.MINUTES.convert(
                calendar.timeZone.getOffset(calendar.timeInMillis).toLong(),
                TimeUnit.MILLISECONDS
            )
        )
        return json
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when the package is not installed; the returned array may
        // be null.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun getWeight(entry: Any): Int {
        // entry must be a FontsContractCompat.FontInfo, or the cast throws ClassCastException; the
        // same holds for isItalic, and clearList needs a MutableList.
        return (entry as FontsContractCompat.FontInfo).weight
    }

    fun clearList(list: Any) {
        (list as MutableList<*>).clear()
    }

    fun isItalic(entry: Any): Boolean {
        return (entry as FontsContractCompat.FontInfo).isItalic
    }

    @Suppress("UNCHECKED_CAST")
    fun wrapComponents(registrar: ComponentRegistrar): List<Component<*>> {
        val list = ArrayList<Component<*>>()
        // Named components get a factory that wraps the original one.
        // Unnamed ones pass through unchanged, and order is kept.
        for (component in registrar.components as List<Component<Any?>>) {
            var current = component
            val name = current.name
            if (name != null) {
                val original = current.factory
                // The new factory only delegates to the captured original, so created instances
                // are unchanged and only the Component object is replaced.
                current = current.withFactory(ComponentFactory { original.create(it) })
            }
            list.add(current)
        }
        return list
    }

    fun createInstance(): Any {
        // Kind 21 gives an empty ArrayList, and every other kind, including 0 or a negative value,
        // gives an empty insertion-ordered LinkedHashMap.
        return when (kind) {
            21 -> ArrayList<Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    @Throws(IOException::class)
    fun createAdapter(config: MediaCodecAdapter.Configuration): MediaCodec {
        // Declared outside the try so the catch blocks can release a codec created before
        // configure or start threw; if createCodec itself throws, it stays null.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(config)
            TraceUtil.beginSection("configureCodec")
            codec.configure(config.mediaFormat, config.surface, config.crypto, 0)
            TraceUtil.endSection()
            TraceUtil.beginSection("startCodec")
            codec.start()
            TraceUtil.endSection()
            // The started codec is now owned by the caller.
            return codec
        } catch (e: IOException) {
            // Releasing before rethrowing frees a codec the caller will never receive, and the
            // exception propagates unchanged.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    companion object {
        @JvmField
        var sharedInstance: FcmBindingHelper? = null

        /**
         * Volatile makes a write to this field visible to other threads at once, which
         * sharedInstance does not guarantee.
         */
        @Volatile
        @JvmField
        var cachedInstance: FcmBindingHelper? = null

        @JvmStatic
        suspend fun bindToken(helper: FcmBindingHelper, token: String): Boolean {
            val bindData = JSONObject()
            bindData.put("s1", "fcm")
            bindData.put("r1", token)
            bindData.put("a1", 100365)
            // Device info is nested as an object under e1 and rebuilt on each call; a
            // JSONException here is outside the try below and reaches the caller.
            bindData.put("e1", helper.buildDeviceInfo())
            bindData.put("kkn", "naive")
            bindData.put("zttn", "dust")
            // 上报后台
            try {
                AnalyticsTracker.trackAnalyticsEvent(null, "fb_bind_token")
                // 包装一层
                val encoded = URLEncoder.encode(
                    String(
                        Base64.encode(bindData.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                        Charsets.UTF_8
                    )
                )
                // The body is labelled application/json, but its content is the encoded text above
                // rather than raw JSON.
                val body = RequestBody.create("application/json".toMediaType(), encoded.toByteArray(Charsets.UTF_8))
                val builder = Request.Builder()
                // The configured value is used only when its source is nonzero; a zero source
                // falls back to the built-in endpoint.
                val bindUrlValue = AppContainer.getInstance().getter.getValue("fb_push_bind_url")
                builder.url(
                    if (bindUrlValue.source != 0) bindUrlValue.asString()
                    else "https://push.app-service.example/v1/api/binduser"
                )
                builder.post(body)
                builder.addHeader("TOKEN", AppUtils.packageHash())
                builder.addHeader("TAG", "x")
                val request = builder.build()
                // A blocking call on the shared client, traced by Firebase Performance; it runs on
                // the calling coroutine's thread, since nothing here switches dispatcher.
                val response = FirebasePerfOkHttpClient.execute(FBMsgService.httpClient.newCall(request))
                if (response.isSuccessful) {
                    val body1 = response.body
                    // A missing body parses as an empty object, so code reads 0 and counts as a
                    // server failure.
                    val responseString = body1?.string()
                    val responseJson = JSONObject(responseString ?: "{}")
                    val code = responseJson.optInt("code")
                    // Only code 1 counts as bound; every other outcome logs fb_bind_token_fail
                    // with a type and falls through to return false.
                    if (code == 1) {
                        AnalyticsTracker.trackAnalyticsEvent(null, "fb_bind_token_succ")
                        return true
                    } else {
                        val fail = Bundle()
                        fail.putString("type", "server")
                        fail.putInt("code", code)
                        AnalyticsTracker.trackAnalyticsEvent(fail, "fb_bind_token_fail")
                    }
                } else {
                    val fail = Bundle()
                    fail.putString("type", "response")
                    fail.putInt("code", response.code)
                    // On a non-2xx response the connection is closed after its status code has
                    // been read.
                    response.close()
                    AnalyticsTracker.trackAnalyticsEvent(fail, "fb_bind_token_fail")
                }
            } catch (e: Exception) {
                val fail = Bundle()
                fail.putString("type", if (e is IOException) "network" else "exception")
                fail.putInt("code", -1)
                AnalyticsTracker.trackAnalyticsEvent(fail, "fb_bind_token_fail")
            }
            return false
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: MediaCodecAdapter.Configuration): MediaCodec {
            val name = config.codecInfo.name
            TraceUtil.beginSection("createCodec:$name")
            // Creates the codec by the exact name in the config's codec info and throws
            // IOException if it cannot be created.
            val codec = MediaCodec.createByCodecName(name)
            TraceUtil.endSection()
            return codec
        }

        @JvmStatic
        fun String.parsePath(normalize: Boolean): Path {
            val buffer = Buffer()
            // The string is written into a buffer for okio's path parser, and normalize is passed
            // through unchanged.
            buffer.writeUtf8(this)
            return buffer.readUtf8().toPath(normalize)
        }

        @JvmStatic
        fun fileToPath(file: File): Path {
            // File.toString keeps the path as given, so relative paths stay relative, and with
            // normalize false ".." segments are kept.
            return file.toString().parsePath(false)
        }
    }
}
