/*
 * Reports ad lifecycle events (click, show, show failure, close, paid revenue) for one ad session
 * and forwards paid revenue to Adjust and to the platform analytics under several event names.
 * Each tracking method reads its session from getAdSession and its format from getAdNumber, so
 * only subclasses that override those can call them. trackAdShow stores a weak reference to the
 * top activity under the session id, and trackAdClose removes it again. Click counts and the
 * estimated eCPM cache live in shared objects guarded by their own locks. Other kinds use data
 * differently: as an analytics event name, a SQLDelight driver or a list of values.
 */
package app.ads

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
import app.ads2.isFullscreenAdType
import app.ads2.getHighRevenueEcpmThreshold
import app.ads2.getNetworkName
import app.ads2.getPlatform
import app.ads2.getPlatformChecked
import app.ads2.getTodayDate
import app.ads2.recordLimitedFullscreenClosed
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.cash.sqldelight.db.SqlDriver
import app.event.LoadGate

abstract class AdTrackerBase {
    /**
     * Selects the behaviour of the kind-dependent members: toString prints a list only for kind 6,
     * and the single-argument constructor builds a load gate only for kind 2.
     */
    val kind: Int
    /**
     * Its meaning depends on the caller: trackSoldavanAnalyzer reads it as a String event name,
     * queryAll as a SqlDriver and toString for kind 6 as a List.
     */
    var data: Any?

    /** The kind-2 load gate (the same object as data), as the Java wrappers read it. */
    @JvmField
    var closeGate: Any? = null

    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 2 (the ad wrappers) gets data here: its load gate. Any other kind leaves it null.
        data = if (kind == 2) LoadGate() else null
        closeGate = data
    }

    /**
     * send, track and report are interchangeable names for trackSoldavanAnalyzer.
     */
    fun send() = trackSoldavanAnalyzer()

    fun track() = trackSoldavanAnalyzer()

    fun report() = trackSoldavanAnalyzer()

    /**
     * Looks up the remote value "soldavan_analyzer_enable_" followed by the name in data, so each
     * event name can be switched on or off by itself; only the exact strings "true" and "false"
     * count as a flag.
     */
    fun trackSoldavanAnalyzer() {
        val platform = getPlatform()
        val cacheKey = (data as String)
        val value = "soldavan_analyzer_enable_$cacheKey"
        val rawValue = platform.storage.getConfigValue(value)
        val isEnabled = if (rawValue == "true") {
            true
        } else if (rawValue == "false") {
            false
        } else null
        // An explicit remote flag wins over the default of this tracker.
        val skip = isEnabled?.not() ?: allowsTracking().not()
        // Any other stored value, such as "1" or an empty result, leaves the decision to
        // allowsTracking.
        if (skip) return
        getPlatform().analytics.logEvent(cacheKey, getParams())
    }

    /**
     * Trackers that are UntrackedAdTracker instances log only when their remote flag is exactly
     * "true".
     */
    open fun allowsTracking(): Boolean = this !is UntrackedAdTracker

    /**
     * Subclasses that support reset must override it; the base version always throws.
     */
    open fun reset(): Unit = throw UnsupportedOperationException()

    /**
     * Counts clicks per session only when the remote value "soldavan_ctr_enabled" is "1"; the
     * kjv_b_l_ad_click event is reported in every case.
     */
    fun trackAdClick(adType: Int, networkName: String) {
        val request = getAdSession()
        val sessionId = request.sessionId
        val shouldCount = DelayedPostTask(this, 0)
        if (getPlatform().storage.getConfigValue("soldavan_ctr_enabled") == "1") {
            val stateLock = CtrDateGuard.stateLock
            stateLock.lock()
            val clickNumber = try {
                val stateMap = CtrDateGuard.stateMap
                // The read and the increment happen under stateLock, so two clicks on the same
                // session cannot get the same number.
                val newClickNumber = (stateMap[sessionId] ?: 0) + 1
                stateMap[sessionId] = newClickNumber
                newClickNumber
            } finally {
                stateLock.unlock()
            }
            val storage = getPlatform().storage
            // A missing or non-numeric value gives the default of 2, so with the defaults the
            // third click closes the ad activities of this session.
            val maxCount = storage.getConfigValue("soldavan_ctr_force_close_ad_on_click_count").toIntOrNull() ?: 2
            if (clickNumber > maxCount) {
                ActivityCloser.closeAdActivities(sessionId, shouldCount)
            }
            val limitToday = storage.getConfigValue("soldavan_ctr_cannot_show_ad_today_on_click_count").toIntOrNull() ?: 5
            CtrDateGuard.resetCtrIfNewDay()
            // With the default limit of 5, the fifth and every later click close the activities
            // again and set the cached flag SoldavanCtrIsGreatThanLimit.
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

    /** The ad wrappers' name for trackAdClose with the ad source id and placement id. */
    fun reportAdSource(adType: Int, networkName: String) = trackAdClose(adType, networkName)

    fun recordNetwork(adType: Int, networkName: String) = trackAdClose(adType, networkName)

    /**
     * Drops the activity reference that trackAdShow stored for this session, notifies both shared
     * ad pools and then reports the close event.
     */
    fun trackAdClose(adType: Int, networkName: String) {
        val flag = getAdNumber()
        if (isFullscreenAdType(flag)) {
            recordLimitedFullscreenClosed(flag)
        }
        val request = getAdSession()
        val sessionId = request.sessionId
        val lock = ActivityCloser.activityLock
        lock.lock()
        try {
            // The reference is cleared as well as removed, so it no longer points at the activity;
            // a missing entry is skipped.
            ActivityCloser.activityRefs.remove(sessionId)?.clear()
        } finally {
            lock.unlock()
        }
        SharedCeilAdPool.INSTANCE.onAdStateChanged()
        SharedFloorAdPool.INSTANCE.onAdStateChanged()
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
        // A failed show carries the caller's error code and message; a successful show in
        // trackAdShow reports code 200 and an empty message.
        val session = getAdSession()
        SharedCeilAdPool.INSTANCE.onAdStateChanged()
        SharedFloorAdPool.INSTANCE.onAdStateChanged()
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
            // A weak reference keeps the activity collectable; trackAdClose removes this same
            // entry.
            ActivityCloser.activityRefs.put(sessionId, WeakReference(AppLifecycleTracker.topActivity))
        } finally {
            lock.unlock()
        }
        SharedCeilAdPool.INSTANCE.onAdStateChanged()
        SharedFloorAdPool.INSTANCE.onAdStateChanged()
        val adNumber = getAdNumber()
        if (isFullscreenAdType(adNumber)) {
            recordLimitedFullscreenClosed(adNumber)
        }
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
        // Ad types 1 and 2 keep a daily impression count: when the stored date is missing or
        // differs from today, the count drops to 0 before it is incremented.
        if (adType == 1 || adType == 2) {
            val platform = getPlatform()
            val admobOrFacebookAdImpressionLastDate: AdStorageKey =
                AdStorageKey.AdmobOrFacebookAdImpressionLastDate
            val cache = platform.cache
            val storedDate = cache.getString(admobOrFacebookAdImpressionLastDate)
            val today = getTodayDate()
            val countKey = AdStorageKey.AdmobOrFacebookAdImpressionCount
            if (storedDate == null || storedDate != today) {
                cache.setInt(countKey, 0)
                cache.setString(admobOrFacebookAdImpressionLastDate, today)
            }
            // For example, a first show on a new day leaves the count at 1, and a second show that
            // day raises it to 2.
            getPlatform().cache.apply {
                setInt(countKey, getInt(countKey) + 1)
            }
        }
    }

    /**
     * Reports one paid impression in a fixed order: the kjv revenue event, Adjust ad revenue, two
     * analytics events, Adjust revenue events, the cumulative revenue check and finally a
     * background job.
     */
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
        val firebaseAnalytics = getPlatformChecked().analytics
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
        val revenueAnalytics = getPlatformChecked().analytics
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
        val adjustEvent = AdjustEvent(getPlatformChecked().adRevenueEventToken)
        adjustEvent.setRevenue(event.revenue, event.currencyCode)
        Adjust.trackEvent(adjustEvent)
        // The extra Adjust events below are sent only for fullscreen ad numbers.
        if (isFullscreenAdType(getAdNumber())) {
            val fullscreenEvent = AdjustEvent(getPlatformChecked().fullscreenAdRevenueEventToken)
            fullscreenEvent.setRevenue(event.revenue, event.currencyCode)
            Adjust.trackEvent(fullscreenEvent)

            if (getPlatformChecked().isNewUserFirstDay.invoke()) {
                val threshold = getHighRevenueEcpmThreshold()
                val platform = getPlatformChecked()
                val firstDayRevenue = event.revenue
                // The threshold is divided by 1000 to compare it with the revenue of one
                // impression; with a threshold of 20.0, revenue above 0.02 qualifies.
                if (firstDayRevenue > threshold / 1000) {
                    val h9 = AdStorageKey.HighRevenueFullscreenAdImpressedOnNewUserFirstDayAfterInstalledAdjustTracked
                    val f3 = platform.cache
                    // The cached boolean makes this event fire at most once per stored flag,
                    // whatever the number of qualifying impressions.
                    if (!f3.getBoolean(h9)) {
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

            // The next-day check follows the same steps as the first-day one, with its own cached
            // flag and event token.
            if (getPlatformChecked().isNewUserNextDay.invoke()) {
                val threshold = getHighRevenueEcpmThreshold()
                val platform = getPlatformChecked()
                val nextDayRevenue = event.revenue
                if (nextDayRevenue > threshold / 1000) {
                    val h10 = AdStorageKey.HighRevenueFullscreenAdImpressedOnNewUserNextDayAfterInstalledAdjustTracked
                    val f4 = platform.cache
                    if (!f4.getBoolean(h10)) {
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
        // For example, a stored 0.004 plus 0.003 gives 0.007, which is kept; a further 0.005 gives
        // 0.012, which is reported and resets the total to 0.0.
        if (cumulativeRevenue >= 0.01) {
            AdRevenueEvent2(
                cumulativeRevenue,
                event.currencyCode
            ).report()
            f5.setCumulativeRevenue(0.0)
        } else {
            f5.setCumulativeRevenue(cumulativeRevenue)
        }
        val job = ReportProcessingJob(event, request, this)
        // The job runs on the IO dispatcher in its own new scope, so trackAdRevenue returns
        // without waiting for it.
        CoroutineScope(Dispatchers.IO).launch { job.run(this) }
    }

    /**
     * Returns the estimated eCPM of the first configuration that matches this session, or null
     * when nothing matches or the configuration could not be loaded.
     */
    open fun findRevenue(): Double? {
        val request = getAdSession()
        // Checked twice, outside and inside the lock, so the configuration is loaded once even
        // when several threads ask at the same time; the unlocked check skips locking once the
        // cache is set.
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
        return EstimatedEcpmConfiguration.cache?.firstOrNull { matchTarget ->
            matchTarget.adUnitId == request.adUnitId && matchTarget.adType == request.sceneIndex && matchTarget.network == request.priority
        }?.estimatedEcpm
    }

    // The ad wrappers implement these; the analytics events (kind 3) implement only getParams.
    open fun getAdType(): Int = throw UnsupportedOperationException()

    open fun getAdNumber(): Int = throw UnsupportedOperationException()

    open fun getAdSession(): BaseAdRequest = throw UnsupportedOperationException()

    /**
     * Kind 6 treats data as a list: an empty list yields an empty string, and the values 1 and 2
     * yield "values=[1, 2]".
     */
    override fun toString(): String = when (kind) {
        6 -> {
            val builder = StringBuilder()
            val values = this.data as List<*>
            if (!values.isEmpty()) {
                builder.append("values=")
                builder.append(values.toTypedArray().contentToString())
            }
            builder.toString()
        }

        else -> super.toString()
    }

    open fun isReady(): Boolean = throw UnsupportedOperationException()

    /**
     * The base returns no parameters, so trackSoldavanAnalyzer then logs the event name alone.
     */
    open fun getParams(): Map<String, Any?> = emptyMap()

    /**
     * Tells the SQLDelight driver in data that the tables the block names have changed, so their
     * listening queries are re-run.
     */
    fun queryAll(block: ((String) -> Unit) -> Unit) {
        // A LinkedHashSet keeps the names in first-seen order and drops repeats, so a block that
        // names "a", "b" and "a" notifies "a" and "b" once each.
        val tableNames = LinkedHashSet<String>()
        block { tableNames.add(it) }
        (data as SqlDriver).notifyListeners(*tableNames.toTypedArray())
    }

    /**
     * Subclasses that keep state must override this; the base version always throws.
     */
    open fun clearState(): Unit = throw UnsupportedOperationException()
}
