package app.push

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaCodec
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.work.s_2

import app.ads.AdServiceProvider
import app.base.AnalyticsTracker
import app.attribution.AttributionState
import app.clock.TimeProvider
import app.codecs.DirectCodecAdapter
import app.components.ComponentSpec
import app.factory.InstanceFactory
import pushhandler.TokenBinder
import app.fields.MissingFieldBase
import app.fonts.FontEntry
import app.media.CodecAdapter
import app.media.CodecAdapterFactory
import app.media.CodecConfiguration
import app.pathio.Strings
import app.pathio.TextBuffer
import app.pathparse.PathParser
import app.preload.PreloadListener
import app.providers.ProviderRegistry
import app.registrar.NamedComponentFactory
import app.config.AppContainer
import app.settings.FeatureFlags
import app.settings.SettingsData
import app.settings.SettingsParser
import app.tracing.TraceSections
import app.network.AppUtils

import com.adjust.sdk.AndroidIdUtil
import com.bumptech.glide.manager.n_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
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

import org.json.JSONException
import org.json.JSONObject

/**
 * kind selects what get and createInstance return. The other methods ignore it.
 */
open class FcmBindingHelper(@JvmField val kind: Int) : CodecAdapterFactory, InstanceFactory, n_2,
    Continuation<Any?, Any?>, SuccessContinuation<Void?, Boolean>, PreloadListener, MissingFieldBase,
    SettingsParser {

    /**
     * This only logs a failure, and the result is always null.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }
        return null
    }

    /**
     * The result is ignored, and the task always completes with true.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * json is never read. The one-hour defaults are always returned.
     */
    override fun parseSettings(timeProvider: TimeProvider, json: JSONObject): SettingsData {
        return defaultSettings(timeProvider)
    }

    @Synchronized
    fun requestFcmToken(token: String?) {
        val tokenBinder = TokenBinder()
        // While a bind runs, later calls return at once; TokenBinder clears the flag when it ends.
        if (FBMsgService.initialized) {
            return
        }
        FBMsgService.initialized = true
        // A null or empty token falls back to asking Firebase for one.
        if (token != null && token.isNotEmpty()) {
            // 如果传入了 fcmToken，直接绑定
            tokenBinder(token)
        } else {
            // runCatching swallows exceptions thrown while starting the request. A failed task is
            // dropped by the isSuccessful check and the empty failure listener.
            runCatching {
                // 获取Firebase实例并请求FCM令牌
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // 获取到令牌后绑定
                        tokenBinder(task.result)
                    }
                }.addOnFailureListener { }
            }
        }
    }

    @Throws(JSONException::class)
    suspend fun buildDeviceInfo(): JSONObject {
        val json = JSONObject()
        // If the lookup fails, pInfo stays null, and both install times are sent as 0.
        var pInfo: PackageInfo? = null
        try {
            val applicationContext = BibleApplication.appContext()
            pInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
        } catch (ignore: Exception) {
        }
        json.put("f1", if (pInfo != null) pInfo.firstInstallTime else 0L)
        json.put("u1", if (pInfo != null) pInfo.lastUpdateTime else 0L)
        // The same attribution value is sent under both c3 and n1.
        val fromCache: String = AttributionState.repository.fetchAttribution()
        json.put("c3", fromCache)
        json.put("n1", fromCache)
        json.put("a1", AndroidIdUtil.getAndroidId(BibleApplication.appContext()))
        json.put("ba", "tt1")
        json.put("p2", 38480)
        json.put("c2", "")
        json.put("v1", 56)
        json.put("v2", "1.5.3")
        json.put("uv", "sec09")
        val locale = Locale.getDefault()
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale. For
        // example, en-US gives "us" and "en_us".
        json.put("c1", locale.country.lowercase(Locale.ROOT))
        json.put("l1", (locale.language + "_" + locale.country).lowercase(Locale.ROOT))
        json.put("p1", "com.example.readerapp")
        // yyyyMMddHHmmss
        json.put("l2", SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()))
        // This is the current UTC offset in minutes, including daylight saving. For example,
        // UTC+5:30 gives 330 and UTC-8 gives -480.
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

    override fun get(): Any {
        return when (kind) {
            20 -> ProviderRegistry.instance
            else -> AdServiceProvider(0)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Flag value 64 is PackageManager.GET_SIGNATURES. Without it, signatures is not filled in.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun getWeight(entry: Any): Int {
        return (entry as FontEntry).weight
    }

    override fun clearList(list: Any) {
        (list as MutableList<*>).clear()
    }

    fun isItalic(entry: Any): Boolean {
        return (entry as FontEntry).italic
    }

    @Suppress("UNCHECKED_CAST")
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec> {
        val list = ArrayList<ComponentSpec>()
        // Named components are rebuilt around a NamedComponentFactory that wraps the original.
        // Unnamed ones pass through unchanged, and order is kept.
        for (component in registrar.components as List<ComponentSpec>) {
            var current = component
            val name = current.name
            if (name != null) {
                val factory = NamedComponentFactory(18, name, current)
                current = ComponentSpec(
                    name,
                    current.interfaces,
                    current.dependencies,
                    current.instantiation,
                    current.type,
                    factory,
                    current.events
                )
            }
            list.add(current)
        }
        return list
    }

    override fun createInstance(): Any {
        return when (kind) {
            // Each call returns a fresh instance: a list for kind 21, otherwise a map.
            21 -> ArrayList<Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfiguration): CodecAdapter {
        // codec is declared outside the try so that a codec created before configure or start
        // fails is released before rethrowing.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(config)
            TraceSections.begin("configureCodec")
            codec.configure(config.format, config.surface, config.crypto, 0)
            TraceSections.end()
            TraceSections.begin("startCodec")
            codec.start()
            TraceSections.end()
            // The started codec is now owned by the adapter.
            return DirectCodecAdapter(codec)
        } catch (e: IOException) {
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

        @Volatile
        @JvmField
        var cachedInstance: FcmBindingHelper? = null

        @JvmStatic
        suspend fun bindToken(helper: FcmBindingHelper, token: String): Boolean {
            val bindData = JSONObject()
            bindData.put("s1", "fcm")
            bindData.put("r1", token)
            bindData.put("a1", 100365)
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
                val body = RequestBody.create("application/json".toMediaType(), encoded.toByteArray(Charsets.UTF_8))
                val builder = Request.Builder()
                // A source of 0 falls back to the built-in URL.
                val bindUrlValue = AppContainer.getInstance().getter.getValue("fb_push_bind_url")
                builder.url(
                    if (bindUrlValue.source != 0) bindUrlValue.asString()
                    else "https://push.app-service.example/v1/api/binduser"
                )
                builder.post(body)
                builder.addHeader("TOKEN", AppUtils.authToken())
                builder.addHeader("TAG", "x")
                val request = builder.build()
                // The call runs synchronously on the calling thread.
                val response = FirebasePerfOkHttpClient.execute(FBMsgService.httpClient.newCall(request))
                if (response.isSuccessful) {
                    val body1 = response.body
                    val responseString = body1?.string()
                    // A missing body parses as an empty object, which gives code 0 and is reported
                    // as a server failure.
                    val responseJson = JSONObject(responseString ?: "{}")
                    val code = responseJson.optInt("code")
                    // Only code 1 counts as success. An HTTP success with any other code is logged
                    // as a server failure.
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
                    AnalyticsTracker.trackAnalyticsEvent(fail, "fb_bind_token_fail")
                }
            } catch (e: Exception) {
                val fail = Bundle()
                // IOException is reported as network. Anything else, such as a non-JSON body, is
                // reported as exception. Both use code -1.
                fail.putString("type", if (e is IOException) "network" else "exception")
                fail.putInt("code", -1)
                AnalyticsTracker.trackAnalyticsEvent(fail, "fb_bind_token_fail")
            }
            // Every failure path ends here with false. None rethrows.
            return false
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: CodecConfiguration): MediaCodec {
            val name = config.codecInfo.name
            TraceSections.begin("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            TraceSections.end()
            return codec
        }

        @JvmStatic
        fun defaultSettings(timeProvider: TimeProvider): SettingsData {
            val sessionData = s_2(8)
            val featureFlags = FeatureFlags(true, false, false)
            // Settings expire one hour from now
            val expiresAt = System.currentTimeMillis() + 3600000
            return SettingsData(expiresAt, sessionData, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun String.parsePath(normalize: Boolean): Strings {
            val buffer = TextBuffer()
            // The string is written into a buffer for PathParser, and normalize is passed through
            // unchanged.
            buffer.writeText(this)
            return PathParser.parse(buffer, normalize)
        }

        @JvmStatic
        fun fileToPath(file: File): Strings {
            // File paths are never normalized here.
            return file.toString().parsePath(false)
        }
    }
}
