/*
 * Records each paid ad impression in the local adExtraInfo table, then checks the stored history
 * against remote thresholds to fire Adjust and analytics conversion events. run works in a fixed
 * order: build the report, prune rows older than seven days, insert the report, and only then
 * query time windows, so those counts include the current impression. The AEO and ad-deduct
 * configurations are loaded lazily into shared static fields under locks. Boolean flags in shared
 * preferences, read and written under the cache lock, stop an AEO or ARPU event once it has fired,
 * but eCPM-threshold revenue is reported on every qualifying impression.
 */
package app.ads2

import app.ads.AdTrackerBase
import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toKotlinInstant

/**
 * Task to process an ad revenue report:
 *   1. Manages local report database (delete old reports and insert the new one)
 *   2. Tracks AEO events once enough reports reached their eCPM within the configured period
 *   3. Dispatches revenue events based on ARPU and eCPM thresholds
 */
internal class ReportProcessingJob(
    private val config: AdPaidInfo,
    private val adUnit: BaseAdRequest,
    private val analyzer: AdTrackerBase,
) {

    /**
     * Database failures in the prune and insert steps do not stop the run. In debug builds error()
     * throws; otherwise the failure is tracked as a variant-2 AttributionNetworkAnalyzer event and
     * processing continues.
     */
    fun run(rawInput: CoroutineScope) {
        // Build report from ad information
        val report = AdDeductUnqualifiedReport(
            revenue = config.revenue,
            eCPM = config.eCPM,
            currencyCode = config.currencyCode,
            precision = config.precision.code,
            networkId = adUnit.priority,
            adSourceId = config.adSourceId,
            adSourcePlacementId = config.adSourcePlacementId ?: "",
            adUnitId = adUnit.adUnitId,
            adType = analyzer.getAdNumber(),
            createTime = Clock.systemUTC().instant().toEpochMilli()
        )

        // 1. Delete reports older than 7 days
        val deleteResult = runCatching {
            // Subtracting seven days with a time zone moves back seven calendar days in the system
            // zone, not a fixed count of milliseconds.
            val sevenDaysAgo = Clock.systemUTC().instant().toKotlinInstant()
                .plus(-7L, DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toEpochMilliseconds()
            val queries = getPlatform().database().adExtraInfoQueries
            // Only rows whose create_time is strictly earlier than the bound are removed. The
            // final 1 is the number of bound parameters, and bindLong fills parameter index 0.
            queries.driver.execute(-2139359776, "DELETE FROM adExtraInfo WHERE create_time < ?", 1) { bindLong(0, sevenDaysAgo) }
            queries.queryAll { emit -> emit("adExtraInfo") }
        }
        if (deleteResult.isFailure) {
            deleteResult.exceptionOrNull()?.let { err ->
                if (getPlatform().isDebug) {
                    error("(Only Crash on DEBUG) Failed to delete old reports: " + err.message)
                }
                // A failure with a null message is tracked with an empty string as its extra
                // value.
                AttributionNetworkAnalyzer("DatabaseDeleteOldReportsError", err.message ?: "", 2).trackSoldavanAnalyzer()
            }
        }

        // 2. Insert new report
        val insertResult = runCatching {
            getPlatform().database().adExtraInfoQueries.insert(report)
        }
        if (insertResult.isFailure) {
            insertResult.exceptionOrNull()?.let { err ->
                if (getPlatform().isDebug) {
                    error("(Only Crash on DEBUG) Failed to insert report: " + err.message)
                }
                AttributionNetworkAnalyzer("DatabaseInsertReportError", err.message ?: "", 2).trackSoldavanAnalyzer()
            }
        }

        // 3. Dispatch AEO events
        val prefs = getPlatform().cache
        // Double-checked locking: the outer check skips the lock once the configuration is loaded,
        // and the inner check stops a second thread from loading it again. If loadConfigList
        // returns null, the field stays null and loading is tried again on the next run.
        if (AeoConfiguration.cachedItems == null) {
            AeoConfiguration.lock.lock()
            try {
                if (AeoConfiguration.cachedItems == null) {
                    AeoConfiguration.cachedItems = AeoConfigLoader().loadConfigList()
                }
            } finally {
                AeoConfiguration.lock.unlock()
            }
        }
        val aeoList = AeoConfiguration.cachedItems

        aeoList?.filter { entry ->
            val json = SceneAdManager.getSharedPrefs(prefs.context as Context)
            // Entries whose flag is already true are dropped, so each token and event-name pair
            // fires only until its flag is stored.
            !synchronized(prefs.lock) {
                json.getBoolean("AeoTracking_${entry.adjustToken}_${entry.firebaseEventName}", false)
            }
        }?.forEach { entry ->
            val hours = entry.hour
            val now = getPlatform().currentTimeMillis.invoke()
            // The window is the last `hour` hours. The 60L keeps the product in Long. For example,
            // hour 24 gives now - 86,400,000 ms.
            val periodBound = now - (hours * 60L * 60 * 1000)
            val typeFilter = entry.adTypeList.value
            val queries = getPlatform().database().adExtraInfoQueries

            // Counts reports in the window whose ad-type name starts with a character listed in
            // adTypeList and whose eCPM is at least price. For example, with time 3 and price 5.0,
            // reports with eCPMs 5.0, 6.2 and 9.0 give a count of 3, and the event fires.
            val highEcpmCount = queries.getReportsBetween(periodBound, now).executeAsList()
                .filter { typeFilter.contains(adTypeName(it.ad_type.toInt()).take(1)) }
                .count { it.ecpm.toDouble() >= entry.price }

            if (highEcpmCount >= entry.time) {
                val token = entry.adjustToken
                // Either the token or the event name may be empty, and that channel is then
                // skipped, but the flag below is still set.
                if (token.isNotEmpty()) {
                    Adjust.trackEvent(AdjustEvent(token))
                }
                val evtName = entry.firebaseEventName
                if (evtName.isNotEmpty()) {
                    getPlatformChecked().analytics.logEvent(evtName, emptyMap())
                }
                val jsonPrefs = SceneAdManager.getSharedPrefs(prefs.context as Context)
                synchronized(prefs.lock) {
                    jsonPrefs.edit()
                        .putBoolean("AeoTracking_${entry.adjustToken}_${entry.firebaseEventName}", true)
                        .apply()
                }
            }
        }

        // 4. Handle unqualified ad-deduct reports
        if (getPlatform().shouldReportAdDeduct.invoke() || getPlatform().cache.getBoolean(AdStorageKey.hasAlreadyAdDeductUnqualifiedReport)) {
            // This uses the same double-checked locking as the AEO configuration. A null result
            // leaves the instance null, so loading is retried on later runs.
            if (AdDeductUnqualifiedConfiguration.instance == null) {
                AdDeductUnqualifiedConfiguration.lock.lock()
                try {
                    if (AdDeductUnqualifiedConfiguration.instance == null) {
                        AdDeductUnqualifiedConfiguration.instance = AdDeductUnqualifiedConfiguration.loadConfig()
                    }
                } finally {
                    AdDeductUnqualifiedConfiguration.lock.unlock()
                }
            }
            val cfgDied = AdDeductUnqualifiedConfiguration.instance

            // Any switchValue other than 1, including the decoded default -1, skips both the ARPU
            // and the eCPM steps.
            if (cfgDied != null && cfgDied.switchValue == 1) {
                val storage = getPlatform().cache
                // Setting this flag makes later runs enter this branch even if
                // shouldReportAdDeduct becomes false.
                storage.setBoolean(AdStorageKey.hasAlreadyAdDeductUnqualifiedReport, true)
                cfgDied.arpuLimit?.filter { item ->
                    val json = SceneAdManager.getSharedPrefs(storage.context as Context)
                    !synchronized(storage.lock) {
                        json.getBoolean("AdDeductUnqualifiedReport_${item.token}_${item.event}", false)
                    }
                }?.forEach { e ->
                    val now = getPlatform().currentTimeMillis.invoke()
                    // timeCycle is a count of hours held as a string, and a non-numeric value
                    // throws NumberFormatException here, which nothing in this method catches.
                    val hours = Integer.parseInt(e.timeCycle)
                    val periodBound = now - (hours * 60L * 60 * 1000)
                    val queries = getPlatform().database().adExtraInfoQueries
                    val sumStats = queries.getRevenueSum(periodBound, now).executeAsOne()
                    // A null SUM, as when no rows fall in the window, is treated as 0.0.
                    val totalEcpm = sumStats.SUM ?: 0.0
                    // For example, arpu "0.5" with a window sum of 0.62 fires the token and the
                    // event, each carrying revenue 0.62 in the report's currency.
                    if (totalEcpm >= e.arpu.toDouble()) {
                        val curr = report.currencyCode
                        if (e.token.isNotEmpty()) {
                            Adjust.trackEvent(AdjustEvent(e.token).apply { setRevenue(totalEcpm, curr) })
                        }
                        if (e.event.isNotEmpty()) {
                            getPlatformChecked().analytics.logEvent(e.event, mapOf("value" to totalEcpm, "currency" to curr))
                        }
                        val jsonPrefs = SceneAdManager.getSharedPrefs(storage.context as Context)
                        synchronized(storage.lock) {
                            jsonPrefs.edit()
                                .putBoolean("AdDeductUnqualifiedReport_${e.token}_${e.event}", true)
                                .apply()
                        }
                    }
                }

                // 5. Merge the eCPM thresholds and report revenue for each one reached
                val singlePer = cfgDied.ecpmPer
                val listPer = cfgDied.ecpmPerList
                // Merges the single threshold into the list unless the list already holds an entry
                // with the same token, event and ecpm. For example, list [A, B] with single A
                // gives [A, B], with single C gives [A, B, C], and an empty or null list with C
                // gives [C]. Duplicates inside the list are kept.
                val deduped = ArrayList<EcpmPer>().apply {
                    if (singlePer == null) {
                        if (!listPer.isNullOrEmpty()) addAll(listPer)
                    } else {
                        if (!listPer.isNullOrEmpty()) {
                            val overlap = listPer.any { it.token == singlePer.token && it.event == singlePer.event && it.ecpm == singlePer.ecpm }
                            addAll(listPer)
                            if (!overlap) add(singlePer)
                        } else {
                            add(singlePer)
                        }
                    }
                }
                // ecpm strings that do not parse as numbers are skipped. A threshold of "10"
                // against a report eCPM of 12.5 calls trackRevenue, and it does so again on each
                // later impression that qualifies.
                deduped.forEach { per ->
                    per.ecpm.toDoubleOrNull()?.let { threshold ->
                        if (report.eCPM >= threshold) {
                            report.trackRevenue(per.token, per.event)
                        }
                    }
                }
            }
        }
    }
}
