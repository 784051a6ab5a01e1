/*
 * Serves several callback roles through the two untyped fields primary and secondary. Which role
 * an instance can fill depends on the constructor that set those fields, and each method casts
 * them to the types it needs. Calling a method on an instance built for another role therefore
 * fails with ClassCastException. The media and DRM callbacks map their window index and period id
 * through the SourceHolder in primary, then post a task to the handler of the MediaSourceGroup in
 * secondary. The other roles bind SQL arguments, deliver fetch results, build cached digest keys,
 * trim stack traces, fill frame values, parse settings responses and release counted locks.
 */
package app.core

import app.base.Checks
import app.base.HexDigits
import app.base.MissingFieldBase

import app.media.MediaSourceGroup

import app.ads2.SettingsRequest

import app.net.LoadErrorTask
import app.net.LoadEventInfo
import app.net.MediaEventListener
import app.net.MediaLoadInfo
import app.net.MediaPeriodId

import android.text.TextUtils
import android.util.Log
import android.util.Pair

import androidx.work.s_2

import app.ads4.SdkInfo

import app.io.SystemTaskHandler

import app.trace.IdManager

import java.io.IOException
import java.util.HashMap

import org.json.JSONObject

import app.db.DrmEventTask
import app.db.LoadEventTask
import app.db.SourceHolder

import app.cache.SourceLoader

import app.lock.DigestFactory
import app.lock.DigestHolder
import app.lock.WriteLock

import app.session.DrmEventListener

import app.config.SqlProgram
import app.config.SqlQuery

import app.graphics.LoadData

import app.keys.DataKey
import app.lockpool.WriteLockPool
import app.log.CrashLogger
import app.http.HttpResponse
import app.pool.PoolFactory
import app.sql.ArgBinder
import app.trim.TrimmingStrategy

import com.bumptech.glide.load.data.DataFetcher

open class RequestDispatcher : MediaEventListener, DrmEventListener, TrimmingStrategy, DataFetcher.DataCallback<Any>, SqlQuery {
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * The order of the arguments is secondary first, then primary; the query constructor below
     * uses the opposite order.
     */
    constructor(secondary: Any?, primary: Any?) {
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Stores the SQL text for sql and its arguments for bindTo and argCount.
     */
    constructor(query: String, bindArgs: Array<Any?>?) {
        this.primary = query
        this.secondary = bindArgs
    }

    /**
     * Kind 7 prepares release, kind 8 prepares getSafeKey, and any other kind prepares
     * getValueInternal.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> {
                primary = HashMap<String, WriteLock>()
                secondary = WriteLockPool(1)
            }
            8 -> {
                primary = MissingFieldBase(1000L)
                secondary = PoolFactory.threadSafe(10, DigestFactory())
            }
            else -> {
                primary = FrameInfo()
                secondary = null
            }
        }
    }

    /**
     * With no arguments, argCount reports 0.
     */
    constructor(query: String) : this(query, null)

    constructor()

    /**
     * Every media and DRM callback returns early without posting when getMsg cannot map the
     * period.
     */
    override fun onDrmSessionReleased(windowIndex: Int, periodId: MediaPeriodId?) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(DrmEventTask(this, msg, 3))
    }

    /**
     * The task is built with the same error and cancel flag the callback received.
     */
    override fun onLoadError(windowIndex: Int, periodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadInfo: MediaLoadInfo, error: IOException, wasCanceled: Boolean) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(LoadErrorTask(this, msg, loadEventInfo, mediaLoadInfo, error, wasCanceled, 1))
    }

    /**
     * A null argument array is passed through as null.
     */
    override fun bindTo(statement: SqlProgram) {
        ArgBinder.bind(statement, secondary as Array<Any?>?)
    }

    override fun onLoadFailed(e: Exception) {
        val loader = secondary as SourceLoader
        val current = primary as LoadData
        val loading = loader.loadingData
        // The identity check drops callbacks from a load that is no longer the loader's current
        // one.
        if (loading != null && loading === current) {
            val fetcher = current.fetcher
            loader.callback.onFetcherFailed(loader.originalKey, e, fetcher, fetcher.dataSource)
        }
    }

    /**
     * Translates a child source's event into the parent's coordinates. The window index is shifted
     * by firstWindowIndex; for example, 2 with an offset of 5 becomes 7. A non-null period id is
     * matched by windowSequenceNumber against the holder's period ids. The match is copied with a
     * uid that pairs the holder uid with the original period uid.
     */
    fun getMsg(windowIndex: Int, periodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = secondaryHolder()
        var mapped: MediaPeriodId? = null
        if (periodId != null) {
            var index = 0
            while (index < holder.periodIds.size) {
                if ((holder.periodIds[index] as MediaPeriodId).windowSequenceNumber == periodId.windowSequenceNumber) {
                    mapped = periodId.copyWithPeriodUid(Pair.create(holder.uid, periodId.periodUid))
                    break
                }
                index++
            }
            // A period that is not among the holder's ids yields null, so the caller drops the
            // event.
            if (mapped == null) {
                return null
            }
        }
        // A null periodId still produces a message, carrying a null period.
        return Pair.create(windowIndex + holder.firstWindowIndex, mapped)
    }

    /**
     * Valid only on instances whose primary is a SourceHolder.
     */
    private fun secondaryHolder(): SourceHolder = primary as SourceHolder

    /**
     * This DRM callback and its siblings post the same task type with different trailing numbers:
     * 0 loaded, 1 restored, 2 removed, 3 released.
     */
    override fun onDrmKeysRestored(windowIndex: Int, periodId: MediaPeriodId?) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(DrmEventTask(this, msg, 1))
    }

    /**
     * Same staleness check as onLoadFailed.
     */
    override fun onDataReady(data: Any?) {
        val loader = secondary as SourceLoader
        val current = primary as LoadData
        val loading = loader.loadingData
        if (loading != null && loading === current) {
            val strategy = loader.helper.diskCacheStrategy
            // Non-null data whose source the disk strategy can cache is stored on the loader, and
            // the callback is rescheduled instead of being delivered now. Null or uncacheable data
            // goes straight to onFetcherReady.
            if (data != null && strategy.isDataCacheable(current.fetcher.dataSource)) {
                loader.dataToCache = data
                loader.callback.reschedule()
            } else {
                val fetcher = current.fetcher
                loader.callback.onFetcherReady(current.sourceKey, data, fetcher, fetcher.dataSource, loader.originalKey)
            }
        }
    }

    /**
     * Returns 0 when no argument array was given.
     */
    override val argCount: Int
        get() {
            val args = secondary as Array<Any?>?
            return args?.size ?: 0
        }

    override val sql: String
        get() = primary as String

    /**
     * Returns the hex form of the key's digest and memoises it in the cache held in primary. The
     * cache is read and written under its own monitor, and the put runs on hits too.
     */
    fun getSafeKey(key: DataKey): String? {
        val cache = primary as MissingFieldBase
        var safeKey = synchronized(cache) { cache.get(key) as String? }
        if (safeKey == null) {
            val pool = secondary as SdkInfo
            // The digest holder is borrowed from the pool in secondary and always returned in the
            // finally block, even when hashing throws.
            val holder = pool.acquire() as DigestHolder
            try {
                key.updateDigest(holder.digest)
                val bytes = holder.digest.digest()
                val chars = HexDigits.SHA_256_CHARS
                // Hex-encodes the digest into the shared character buffer
                synchronized(chars) {
                    for (i in bytes.indices) {
                        // Each byte becomes two characters at positions 2i and 2i+1. For example,
                        // the byte 0xAB, read as -85, gives indices 10 and 11 into HEX_CHARS,
                        // because the masks drop the sign bits.
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val hex = HexDigits.HEX_CHARS
                        chars[index] = hex[(value and 0xff) ushr 4]
                        chars[index + 1] = hex[value and 0xf]
                    }
                    // The string is built while the monitor is still held, so another thread
                    // cannot overwrite the shared buffer in between.
                    safeKey = String(chars)
                }
            } finally {
                pool.release(holder)
            }
        }
        synchronized(cache) {
            cache.put(key, safeKey)
            return safeKey
        }
    }

    /**
     * Posts the same task type as onLoadStarted and onLoadCompleted, with trailing numbers 0
     * started, 1 completed and 2 canceled.
     */
    override fun onLoadCanceled(windowIndex: Int, periodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadInfo: MediaLoadInfo) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(LoadEventTask(this, msg, loadEventInfo, mediaLoadInfo, 2))
    }

    /**
     * Traces of 1024 frames or fewer are returned unchanged.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = primary as Array<TrimmingStrategy>
        var trimmed = elements
        for (strategy in strategies) {
            // The strategies are tried in order, and trying stops once a result is within 1024
            // frames.
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        // If every strategy leaves more than 1024 frames, the object in secondary does the final
        // trim.
        return if (trimmed.size > 1024) (secondary as s_2).j(trimmed) else trimmed
    }

    override fun onDrmSessionManagerError(windowIndex: Int, periodId: MediaPeriodId?, error: Exception) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(com.unity3d.services.core.webview.b_2(this, msg, error, 12))
    }

    override fun onDrmKeysLoaded(windowIndex: Int, periodId: MediaPeriodId?) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(DrmEventTask(this, msg, 0))
    }

    /**
     * By default returns the value fixed in secondary whatever the frame; subclasses may override
     * this.
     */
    open fun getValue(frameInfo: FrameInfo): Any? {
        return secondary
    }

    override fun onDrmSessionAcquired(windowIndex: Int, periodId: MediaPeriodId?, state: Int) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(androidx.activity.m_2(this, msg, state, 5))
    }

    /**
     * Writes into the single FrameInfo in primary, so each call overwrites the previous frame's
     * fields before getValue reads them.
     */
    fun getValueInternal(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearProgress: Float,
        interpolatedProgress: Float,
        overallProgress: Float
    ): Any? {
        val info = primary as FrameInfo
        info.startFrame = startFrame
        info.endFrame = endFrame
        info.startValue = startValue
        info.endValue = endValue
        info.linearProgress = linearProgress
        info.interpolatedProgress = interpolatedProgress
        info.overallProgress = overallProgress
        return getValue(info)
    }

    override fun onLoadCompleted(windowIndex: Int, periodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadInfo: MediaLoadInfo) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(LoadEventTask(this, msg, loadEventInfo, mediaLoadInfo, 1))
    }

    /**
     * Returns null for a non-2xx response or an unparseable body; either way the cause is logged.
     */
    fun handleResponse(response: HttpResponse): JSONObject? {
        val code = response.code
        val logger = CrashLogger.DEFAULT
        logger.debug("Settings response code was: $code")
        var json: JSONObject? = null
        val url = primary as String?
        if (code != 200 && code != 201 && code != 202 && code != 203) {
            val message = com.anythink.basead.k.f_2.m(code, "Settings request failed; (status: ", ") from ", url)
            // Level 6 is Log.ERROR, so the failure is written to logcat only when the logger
            // allows error output.
            if (logger.canLog(6)) {
                Log.e("FirebaseCrashlytics", message, null)
            }
        } else {
            val body = response.body as String?
            try {
                // A parse failure leaves json null instead of throwing to the caller.
                json = JSONObject(body)
            } catch (e: Exception) {
                logger.error("Failed to parse settings JSON from $url", e)
                logger.error("Settings response $body", null)
            }
        }
        return json
    }

    override fun onDrmKeysRemoved(windowIndex: Int, periodId: MediaPeriodId?) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(DrmEventTask(this, msg, 2))
    }

    /**
     * Undoes one acquisition of the lock for safeKey. The last holder removes the lock from the
     * map and offers it back to the pool in secondary. A key with no entry fails here.
     */
    fun release(safeKey: String) {
        val writeLock = synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val locks = primary as HashMap<String, WriteLock>
            val found = locks[safeKey]
            Checks.notNull(found, "Argument must not be null")
            val lock = found as WriteLock
            val held = lock.interestedThreads
            // Releasing more times than the lock was acquired is an error and leaves the count
            // untouched.
            if (held < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + lock.interestedThreads)
            }
            lock.interestedThreads = held - 1
            if (lock.interestedThreads == 0) {
                val removed = locks.remove(safeKey) as WriteLock
                // Checks that the map entry still matched the lock that was counted down.
                if (removed != lock) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: " + lock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey)
                }
                val pool = secondary as WriteLockPool
                synchronized(pool.pool) {
                    // The pool keeps at most 10 spare locks; others are left for garbage
                    // collection.
                    if (pool.pool.size < 10) {
                        pool.pool.offer(removed)
                    }
                }
            }
            lock
        }
        // The unlock happens after leaving the monitor on this, so other threads can look up locks
        // meanwhile.
        writeLock.lock.unlock()
    }

    /**
     * These event tasks are built from this dispatcher, the mapped message, the event data and a
     * trailing number.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, periodId: MediaPeriodId?, mediaLoadInfo: MediaLoadInfo) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(com.unity3d.services.core.webview.b_2(this, msg, mediaLoadInfo, 11))
    }

    override fun onLoadStarted(windowIndex: Int, periodId: MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadInfo: MediaLoadInfo) {
        val msg = getMsg(windowIndex, periodId) ?: return
        ((secondary as MediaSourceGroup).eventHandler as SystemTaskHandler).post(LoadEventTask(this, msg, loadEventInfo, mediaLoadInfo, 0))
    }

    companion object {
        @JvmStatic
        fun addHeaders(info: SdkInfo, request: SettingsRequest) {
            putHeader(info, "X-CRASHLYTICS-GOOGLE-APP-ID", request.googleAppId)
            putHeader(info, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            putHeader(info, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.0.1")
            putHeader(info, "Accept", "application/json")
            putHeader(info, "X-CRASHLYTICS-DEVICE-MODEL", request.deviceModel as String?)
            putHeader(info, "X-CRASHLYTICS-OS-BUILD-VERSION", request.osBuildVersion as String?)
            putHeader(info, "X-CRASHLYTICS-OS-DISPLAY-VERSION", request.osDisplayVersion as String?)
            putHeader(info, "X-CRASHLYTICS-INSTALLATION-ID", (request.installIdProvider as IdManager).installIds().crashlyticsInstallId)
        }

        @JvmStatic
        fun putHeader(info: SdkInfo, name: String, value: String?) {
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                (info.headers as HashMap<String, String>)[name] = value
            }
        }

        @JvmStatic
        fun queryParams(request: SettingsRequest): HashMap<String, String?> {
            val map = HashMap<String, String?>()
            map["build_version"] = request.buildVersion as String?
            map["display_version"] = request.displayVersion as String?
            map["source"] = request.source.toString()
            val instanceId = request.instanceId as String?
            if (!TextUtils.isEmpty(instanceId)) {
                map["instance"] = instanceId
            }
            return map
        }
    }
}
