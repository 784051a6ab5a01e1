package app.ads

import android.os.Bundle
import app.ads2.ActivityCloser
import app.ads2.AdPaidInfo
import app.ads2.AdRevenueEvent
import app.ads2.AdRevenueEvent2
import app.ads2.AdStorageKey
import app.ads2.AppLifecycleTracker
import app.ads2.BaseAdRequest
import app.ads2.CtrDateGuard
import app.ads2.DelayedPostTask
import app.ads2.ErrorParamsMap
import app.ads2.EstimatedEcpmConfiguration
import app.ads2.ReportProcessingJob
import app.ads2.SharedCeilAdPool
import app.ads2.SharedFloorAdPool
import app.ads2.UntrackedAdTracker
import app.ads2.getHighRevenueEcpmThreshold
import app.ads2.getNetworkName
import app.ads2.getPlatform
import app.ads2.getPlatformChecked
import app.ads2.getTodayDate
import app.ads2.isAllowedFlag
import app.ads2.recordLimitedFullscreenClosed
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.google.common.collect.ImmutableList
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Random
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p2.E0_2
import p2.N0_2
import p2.p0_2
import p2.z0_2

abstract class AdTrackerBase : f1.e_2, z0_2, x1.t_2 {
    val kind: Int
    var data: Any?

    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 2, 7 and 8 get data here. Any other kind leaves it null, so methods that cast
        // data fail for those trackers.
        when (kind) {
            2 -> data = z7.a_2()
            7 -> data = N0_2()
            8 -> data = ArrayDeque<u1.i_2>(20)
            else -> data = null
        }
    }

    fun addMediaSource(mediaSource: p2.e0_2) {
        val mediaSources = ImmutableList.of(mediaSource)
        // This only works when the object is a p2.E_2; otherwise the cast throws
        // ClassCastException.
        val player = this as p2.E_2
        player.c0()
        val list = ArrayList<Any?>()
        for (i in mediaSources.indices) {
            list.add(player.K.a(mediaSources[i]))
        }
        player.c0()
        player.L(player.q0)
        player.I()
        player.W++
        val mediaSourceHolders = player.I
        if (!mediaSourceHolders.isEmpty()) {
            val size = mediaSourceHolders.size
            // Holders are removed from the end so the remaining indices stay valid during removal.
            for (i in size - 1 downTo 0) {
                mediaSourceHolders.removeAt(i)
            }
            val shuffleOrder = player.b0
            val b = shuffleOrder.b
            val newIndices = IntArray(b.size - size)
            var oldIndex = 0
            // Shuffle entries that pointed at removed holders are dropped, and the rest are
            // shifted down by size. The new Random is seeded from the old one, so the result stays
            // deterministic.
            for (index in b.indices) {
                if (b[index] in 0..<size) {
                    oldIndex++
                } else {
                    newIndices[index - oldIndex] = if (b[index] >= 0) b[index] - size else b[index]
                }
            }
            player.b0 = U2.Z_2(newIndices, Random(shuffleOrder.a.nextLong()))
        }
        val holders = ArrayList<p0_2>()
        for (i in list.indices) {
            val holder = p0_2(list[i] as U2.a_2, player.J)
            holders.add(holder)
            // The new holders are inserted from index 0 in the given order.
            mediaSourceHolders.add(i, p2.D_2(holder.b, holder.a.o))
        }
        player.b0 = player.b0.a(holders.size)
        val timeline = E0_2(mediaSourceHolders, player.b0)
        val isEmpty = timeline.q()
        val windowCount = timeline.w
        if (!isEmpty && -1 >= windowCount) {
            throw C7.u_2()
        }
        val startWindowIndex = timeline.a(false)
        val newPlaybackInfo =
            player.Q(player.q0, timeline, player.R(timeline, startWindowIndex, -9223372036854775807L))
        var playbackState = newPlaybackInfo.e
        if (startWindowIndex != -1 && playbackState != 1) {
            // The state is recomputed only when a start window exists and the state is not 1. It
            // becomes 4 if the timeline is empty or the window is out of range, and 2 otherwise.
            playbackState = if (timeline.q() || startWindowIndex >= windowCount) 4 else 2
        }
        val maskedPlaybackInfo = newPlaybackInfo.f(playbackState)
        val startPositionUs =
            j3.D_2.B(-9223372036854775807L)
        val shuffleOrder = player.b0
        player.E.A.a(
            17,
            p2.G_2(
                holders,
                shuffleOrder,
                startWindowIndex,
                startPositionUs
            )
        ).b()
        // This counts as changed only if the period uid differs and the previous timeline was not
        // empty.
        val timelineChanged = player.q0.b.a != maskedPlaybackInfo.b.a && !player.q0.a.q()
        player.a0(
            maskedPlaybackInfo,
            0,
            1,
            timelineChanged,
            4,
            player.J(maskedPlaybackInfo),
            -1
        )
    }

    abstract fun handleEvent(event: J4.z_2)

    fun saveTemplate(bundle: Bundle) {
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getAdFormat())
    }

    fun trackSoldavanAnalyzer() {
        val platform = getPlatform()
        // Here data must hold a String; a tracker built with other data throws ClassCastException.
        val cacheKey = (data as String)
        val value = "soldavan_analyzer_enable_$cacheKey"
        val rawValue = platform.storage.getConfigValue(value)
        // Any value other than exactly "true" or "false", including an absent one, leaves this
        // null. The decision then falls back to allowsTracking(), so an UntrackedAdTracker is
        // skipped by default.
        val isEnabled = if (rawValue == "true") {
            true
        } else if (rawValue == "false") {
            false
        } else null
        // An explicit remote flag wins over the default of this tracker.
        val skip = isEnabled?.not() ?: allowsTracking().not()
        if (skip) return
        getPlatform().sdkInfo.analytics().logEvent(cacheKey, getParams())
    }

    fun allowsTracking(): Boolean = this !is UntrackedAdTracker

    abstract fun reset()

    fun trackAdClick(adType: Int, networkName: String) {
        val request = getAdSession()
        val sessionId = request.sessionId
        val shouldCount = DelayedPostTask(this, 0)
        // Clicks are counted only when the remote value is exactly "1". The click report below is
        // sent either way.
        if (getPlatform().storage.getConfigValue("soldavan_ctr_enabled") == "1") {
            val stateLock = CtrDateGuard.stateLock
            stateLock.lock()
            val clickNumber = try {
                val stateMap = CtrDateGuard.stateMap
                // The count is kept per session id under the shared lock, so concurrent clicks on
                // one session each get a distinct number.
                val newClickNumber = (stateMap[sessionId] ?: 0) + 1
                stateMap[sessionId] = newClickNumber
                newClickNumber
            } finally {
                stateLock.unlock()
            }
            val storage = getPlatform().storage
            // A missing or non-numeric value falls back to 2, so with defaults the third click in
            // a session closes the ad activities.
            val maxCount = storage.getConfigValue("soldavan_ctr_force_close_ad_on_click_count").toIntOrNull() ?: 2
            if (clickNumber > maxCount) {
                ActivityCloser.closeAdActivities(sessionId, shouldCount)
            }
            // This defaults to 5. From the fifth click on, the ad activities are closed again and
            // the over-limit flag is stored in the cache.
            val limitToday = storage.getConfigValue("soldavan_ctr_cannot_show_ad_today_on_click_count").toIntOrNull() ?: 5
            CtrDateGuard.resetCtrIfNewDay()
            if (clickNumber >= limitToday) {
                ActivityCloser.closeAdActivities(sessionId, shouldCount)
                val platform = getPlatform()
                platform.cache.setBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit, true)
            }
        }
        val kjvBLAdClick = ErrorParamsMap(
            "kjv_b_l_ad_click",
            sessionId,
            request.sceneName,
            request.adUnitId,
            networkName,
            adType,
            getAdNumber(),
            request.priority,
            null, null
        )
        kjvBLAdClick.report()
    }

    fun trackAdClose(adType: Int, networkName: String) {
        val flag = getAdNumber()
        if (isAllowedFlag(flag)) {
            recordLimitedFullscreenClosed(flag)
        }
        val request = getAdSession()
        val sessionId = request.sessionId
        val lock = ActivityCloser.activityLock
        lock.lock()
        try {
            // This drops the reference stored by trackAdShow, so the closed session no longer
            // points at its activity.
            ActivityCloser.activityRefs.remove(sessionId)?.clear()
        } finally {
            lock.unlock()
        }
        SharedCeilAdPool.onAdStateChanged()
        SharedFloorAdPool.onAdStateChanged()
        val kjvBLAdClose = ErrorParamsMap(
            "kjv_b_l_ad_close",
            sessionId,
            request.sceneName,
            request.adUnitId,
            networkName,
            adType,
            flag,
            request.priority,
            null, null
        )
        kjvBLAdClose.report()
    }

    fun trackAdShowFailed(
        errorCode: Int,
        adType: Int,
        message: String,
        networkName: String
    ) {
        val session = getAdSession()
        SharedCeilAdPool.onAdStateChanged()
        SharedFloorAdPool.onAdStateChanged()
        val kjvBLAdShow = ErrorParamsMap(
            "kjv_b_l_ad_show",
            session.sessionId,
            session.sceneName,
            session.adUnitId,
            networkName,
            adType,
            getAdNumber(),
            session.priority,
            errorCode,
            message
        )
        kjvBLAdShow.report()
    }

    fun trackAdShow(adType: Int, networkName: String) {
        val request = getAdSession()
        val sessionId = request.sessionId
        val lock = ActivityCloser.activityLock
        lock.lock()
        try {
            // The top activity is held weakly under the session id, and trackAdClose removes and
            // clears this entry.
            ActivityCloser.activityRefs.put(sessionId, WeakReference(AppLifecycleTracker.getTopActivity()))
        } finally {
            lock.unlock()
        }
        SharedCeilAdPool.onAdStateChanged()
        SharedFloorAdPool.onAdStateChanged()
        val adNumber = getAdNumber()
        if (isAllowedFlag(adNumber)) {
            recordLimitedFullscreenClosed(adNumber)
        }
        // A successful show is reported with code 200 and an empty message, while
        // trackAdShowFailed passes the real error.
        ErrorParamsMap(
            "kjv_b_l_ad_show",
            sessionId,
            request.sceneName,
            request.adUnitId,
            networkName,
            adType,
            adNumber,
            request.priority,
            200,
            ""
        ).report()
        if (adType == 1 || adType == 2) {
            val platform = getPlatform()
            val admobOrFacebookAdImpressionLastDate: AdStorageKey =
                AdStorageKey.AdmobOrFacebookAdImpressionLastDate
            val cache = platform.cache
            val storedDate = cache.getString(admobOrFacebookAdImpressionLastDate)
            val today = getTodayDate()
            val countKey = AdStorageKey.AdmobOrFacebookAdImpressionCount
            // The daily counter restarts at 0 when no date is stored or it differs from today, so
            // the first show of a new day leaves the count at 1.
            if (storedDate == null || storedDate != today) {
                cache.setInt(countKey, 0)
                cache.setString(admobOrFacebookAdImpressionLastDate, today)
            }
            getPlatform().cache.apply {
                setInt(countKey, getInt(countKey) + 1)
            }
        }
    }

    fun trackAdRevenue(event: AdPaidInfo) {
        val request = getAdSession()
        val kjvRevenueAdRevenue = AdRevenueEvent(
            request.sessionId,
            request.sceneName,
            request.adUnitId,
            event.adSourcePlacementId,
            event.adSourceId,
            getAdNumber(),
            request.priority,
            event.revenue,
            event.currencyCode,
            event.precision.code
        )
        kjvRevenueAdRevenue.report()
        val adjustAdRevenue = AdjustAdRevenue(
            when (event.networkId) {
                2 -> "admob_sdk"
                5 -> "applovin_max_sdk"
                26 -> "topon_sdk"
                66 -> "publisher_sdk"
                else -> error("Unknown networkId: ${event.networkId}.")
            }
        )
        adjustAdRevenue.setRevenue(event.revenue, event.currencyCode)
        adjustAdRevenue.setAdRevenueNetwork(event.adSourceId.toString())
        adjustAdRevenue.setAdRevenueUnit(event.adSourcePlacementId)
        adjustAdRevenue.setAdRevenuePlacement(event.adUnitId)
        Adjust.trackAdRevenue(adjustAdRevenue)
        val networkId = event.networkId
        val adSourceId = event.adSourceId
        val adFormat = event.adSourcePlacementId
        val adUnitName = event.adUnitId
        val revenue = event.revenue
        val currencyCode = event.currencyCode
        val firebaseAnalytics = getPlatformChecked().sdkInfo.analytics()
        firebaseAnalytics.logEvent(
            "ad_impression",
            mapOf(
                Pair("ad_platform", getNetworkName(networkId)),
                Pair("ad_source", adSourceId),
                Pair("ad_format", adFormat),
                Pair("ad_unit_name", adUnitName),
                Pair("value", revenue),
                Pair("currency", currencyCode)
            )
        )
        val revenueAnalytics = getPlatformChecked().sdkInfo.analytics()
        revenueAnalytics.logEvent(
            "Ad_impression_Revenue",
            mapOf(
                Pair("ad_platform", getNetworkName(networkId)),
                Pair("ad_source", adSourceId),
                Pair("ad_format", adFormat),
                Pair("ad_unit_name", adUnitName),
                Pair("value", revenue),
                Pair("currency", currencyCode)
            )
        )
        // This event goes out on every revenue callback. The fullscreen event below is sent only
        // when isAllowedFlag accepts the ad number.
        val adjustEvent = AdjustEvent(getPlatformChecked().adRevenueEventToken)
        adjustEvent.setRevenue(event.revenue, event.currencyCode)
        Adjust.trackEvent(adjustEvent)
        if (isAllowedFlag(getAdNumber())) {
            val fullscreenEvent = AdjustEvent(getPlatformChecked().fullscreenAdRevenueEventToken)
            fullscreenEvent.setRevenue(event.revenue, event.currencyCode)
            Adjust.trackEvent(fullscreenEvent)

            if (getPlatformChecked().isNewUserFirstDay.invoke()) {
                val threshold = getHighRevenueEcpmThreshold()
                val platform = getPlatformChecked()
                val firstDayRevenue = event.revenue
                // The threshold is treated as a per-thousand eCPM and revenue as per impression,
                // so it is divided by 1000. A threshold of 50 flags any single impression earning
                // more than 0.05.
                if (firstDayRevenue > threshold / 1000) {
                    val h9 = AdStorageKey.HighRevenueFullscreenAdImpressedOnNewUserFirstDayAfterInstalledAdjustTracked
                    val f3 = platform.cache
                    if (!f3.getBoolean(h9)) {
                        // The flag is saved before the Adjust event is sent, so this event fires
                        // at most once while the cache keeps the flag, even if later impressions
                        // also qualify.
                        f3.setBoolean(h9, true)
                        val adjustFirstDayEvent = AdjustEvent(getPlatformChecked().firstDayHighRevenueEventToken)
                        adjustFirstDayEvent.setRevenue(
                            firstDayRevenue,
                            event.currencyCode
                        )
                        Adjust.trackEvent(adjustFirstDayEvent)
                    }
                }
            }

            if (getPlatformChecked().isNewUserNextDay.invoke()) {
                val threshold = getHighRevenueEcpmThreshold()
                val platform = getPlatformChecked()
                val nextDayRevenue = event.revenue
                if (nextDayRevenue > threshold / 1000) {
                    val h10 = AdStorageKey.HighRevenueFullscreenAdImpressedOnNewUserNextDayAfterInstalledAdjustTracked
                    val f4 = platform.cache
                    if (!f4.getBoolean(h10)) {
                        // This follows the same once-only rule as the first-day event, with its
                        // own cache key.
                        f4.setBoolean(h10, true)
                        val adjustNextDayEvent = AdjustEvent(getPlatformChecked().nextDayHighRevenueEventToken)
                        adjustNextDayEvent.setRevenue(
                            nextDayRevenue,
                            event.currencyCode
                        )
                        Adjust.trackEvent(adjustNextDayEvent)
                    }
                }
            }
        }
        val f5 = getPlatformChecked().cache
        // Small revenues are accumulated and reported once they reach one cent.
        val cumulativeRevenue = f5.getCumulativeRevenue() + event.revenue
        // The stored total includes this event. For example, a stored 0.004 plus 0.007 gives
        // 0.011, which is reported whole and resets the store to 0. A total of 0.003 would just be
        // saved.
        if (cumulativeRevenue >= 0.01) {
            AdRevenueEvent2(
                cumulativeRevenue,
                event.currencyCode
            ).report()
            f5.setCumulativeRevenue(0.0)
        } else {
            f5.setCumulativeRevenue(cumulativeRevenue)
        }
        // Further processing runs on the IO dispatcher in a new scope, so this method returns
        // before it finishes and nothing here cancels it.
        CoroutineScope(Dispatchers.IO).launch(
            block = ReportProcessingJob(
                event,
                request,
                this,
                null
            )
        )
    }

    fun findRevenue(): Double? {
        val request = getAdSession()
        // The unlocked read avoids taking the lock once the configs are loaded. The second read
        // under the lock stops two threads from both loading them. If loading yields null, the
        // next call tries again.
        if (EstimatedEcpmConfiguration.cache == null) {
            val lock: ReentrantLock = EstimatedEcpmConfiguration.lock
            lock.lock()
            try {
                if (EstimatedEcpmConfiguration.cache == null) {
                    EstimatedEcpmConfiguration.cache = EstimatedEcpmConfiguration.loadEstimatedEcpmConfigs()
                }
            } finally {
                lock.unlock()
            }
        }
        // This returns null when the configs are absent or no entry matches all three fields.
        // adType is compared with sceneIndex and network with priority.
        return EstimatedEcpmConfiguration.cache?.firstOrNull { matchTarget ->
            matchTarget.adUnitId == request.adUnitId && matchTarget.adType == request.sceneIndex && matchTarget.network == request.priority
        }?.estimatedEcpm
    }

    abstract fun getAdType(): Int

    abstract fun getAdNumber(): Int

    abstract fun getAdFormat(): String

    abstract fun getAdSession(): BaseAdRequest

    fun isPlayingNow(): Boolean {
        val player = this as p2.E_2
        player.c0()
        // This is true only when the state is 3, N() holds and q0.m is 0.
        if (player.q0.e == 3 && player.N()) {
            player.c0()
            if (player.q0.m == 0) {
                return true
            }
        }
        return false
    }

    override fun r(): List<Any?> =
        data as List<Any?>

    override fun s(): Boolean {
        val values = data as List<Any?>
        // This is also true for a single element whose c() returns true.
        return values.isEmpty()
                || (values.size == 1
                && (values[0] as m1.a_2).c())
    }

    override fun t(listener: x1.y_2): x1.s_2 = x1.c_2(data as x1.A_2, 2)

    override fun toString(): String = when (kind) {
        6 -> {
            val builder = StringBuilder()
            // An empty list yields an empty string rather than "values=[]".
            val values = this.data as List<*>
            if (!values.isEmpty()) {
                builder.append("values=")
                builder.append(values.toTypedArray().contentToString())
            }
            builder.toString()
        }

        else -> super.toString()
    }

    abstract fun isReady(): Boolean

    abstract fun getParams(): Map<String, Any?>

    fun queryAll(block: p7.k_2) {
        e4.j_2.t(((this.data as Y0.h).w as ThreadLocal<*>).get())
        val adapterNames = LinkedHashSet<String>()
        block.invoke(O7.a_2(adapterNames, 8))

        val t = this.data as Y0.h
        val adapters = adapterNames.toTypedArray().copyOf()
        val matches = LinkedHashSet<Any?>()
        synchronized(t.z as LinkedHashMap<*, *>) {
            for (name in adapters) {
                val listeners = (t.z as LinkedHashMap<*, *>)[name] as Set<*>?
                if (listeners != null) {
                    matches.addAll(listeners)
                }
            }
        }

        val iterator = matches.iterator()
        if (iterator.hasNext()) {
            e4.j_2.t(iterator.next())
            throw NullPointerException()
        }
    }

    fun enqueue(item: u1.i_2) {
        val q = this.data as ArrayDeque<u1.i_2>
        // Once 20 items are queued, new ones are dropped silently; 20 is also the deque's initial
        // capacity in the kind 8 constructor.
        if (q.size < 20) q.offer(item)
    }

    abstract fun clearState()

    fun seekTo(l: Long) {
        val player = this as p2.E_2
        val index = player.G()
        player.c0()
        j3.c_2.e(index >= 0)
        val analyticsCollector = player.L
        // The seek-start event is sent only once, because A stays true afterwards.
        if (!analyticsCollector.A) {
            val eventTime = analyticsCollector.F()
            analyticsCollector.A = true
            analyticsCollector.K(eventTime, -1, p2.a0_2(16))
        }
        val timeline3 = player.q0.a
        // Seeks at or beyond the window count of a non-empty timeline are silently ignored, though
        // W is not incremented for them.
        if (timeline3.q() || index < timeline3.p()) {
            player.W++
            if (player.P()) {
                j3.c_2.z("ExoPlayerImpl", "seekTo ignored because an ad is playing")
                val playbackInfoUpdate = p2.H(player.q0)
                playbackInfoUpdate.a(1)
                val internalPlayerHandler = player.D.n
                internalPlayerHandler.C.c(
                    com.vungle.ads.internal.c_2(21, internalPlayerHandler, playbackInfoUpdate)
                )
            } else {
                val previousPlaybackInfo = player.q0
                val state = previousPlaybackInfo.e
                val mediaPeriodId =
                    (if (state == 3 || state == 4 && !timeline3.q()) player.q0.f(2) else previousPlaybackInfo)
                val previousIndex = player.G()
                val playbackInfo2 = player.Q(mediaPeriodId, timeline3, player.R(timeline3, index, l))
                val positionUs = j3.D_2.B(l)
                player.E.A.a(3, p2.J_2(timeline3, index, positionUs)).b()
                player.a0(
                    playbackInfo2,
                    0,
                    1,
                    true,
                    1,
                    player.J(playbackInfo2),
                    previousIndex
                )
            }
        }
    }
}
