/*
 * Serves one of two roles, chosen by the constructor. As a database function it writes
 * next_request_ms into transport_contexts for a backend name and priority, updating the row or
 * inserting one. As an attribution listener it reports elapsed time and passes the campaign and
 * network values to analyzers, the platform cache, a shared lock and a main-thread channel action.
 * The single context field holds either a TransportContext or an AttributionListener. apply and
 * onAttributionChanged each cast it, so calling the method that does not match the constructor
 * throws ClassCastException.
 */
package app.attribution

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import app.adjust.AttributionListener
import app.ads2.AdStorageKey
import app.ads2.ChannelInitAction
import app.ads2.SharedLockHolder
import app.ads2.AttributionCampaignAnalyzer
import app.ads2.AttributionNetworkAnalyzer
import app.ads2.getPlatform
import app.ads2.runOnMainThread
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import org.json.JSONObject

class AttributionCallback : DatabaseFunction<SQLiteDatabase, Any?>, OnAttributionChangedListener {
    /**
     * In the listener role this is subtracted from SystemClock.elapsedRealtime(), so it must come
     * from that clock; in the database role it is the value stored as next_request_ms.
     */
    val nextRequestMs: Long
    val context: Any

    constructor(nextRequestMs: Long, context: TransportContext) {
        this.nextRequestMs = nextRequestMs
        this.context = context
    }

    constructor(listener: AttributionListener, nextRequestMs: Long) {
        this.context = listener
        this.nextRequestMs = nextRequestMs
    }

    // Stores the next request time for the transport context, inserting the row when none was updated
    override fun apply(database: SQLiteDatabase): Any? {
        val values = ContentValues()
        values.put("next_request_ms", nextRequestMs)
        val transportContext = context as TransportContext
        val priority = transportContext.priority
        // Priority is stored as the integer from PriorityMapping, so the where-argument string and
        // the inserted column match the same row.
        val args = arrayOf(transportContext.backendName, PriorityMapping.toInt(priority).toString())
        // Update first and insert only when no row matched; e.g. a new backend whose priority maps
        // to 1 updates 0 rows, so a row with that backend_name, priority 1 and next_request_ms is
        // inserted.
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", args) < 1) {
            values.put("backend_name", transportContext.backendName)
            values.put("priority", PriorityMapping.toInt(priority))
            database.insert("transport_contexts", null, values)
        }
        return null
    }

    override fun onAttributionChanged(attribution: AdjustAttribution) {
        (context as AttributionListener).reportAttribution(attribution, SystemClock.elapsedRealtime() - nextRequestMs)

        // A null map becomes an empty one, so serialization still runs and reports "{}".
        val attributionMap = attribution.toMap() ?: emptyMap()
        // A serialization failure is caught and tracked as a parse error with code 2, and the
        // campaign and network steps below still run.
        runCatching {
            JSONObject(attributionMap).toString()
        }.onSuccess { attributionStr ->
            AttributionCampaignAnalyzer(attributionStr, 0).trackSoldavanAnalyzer()
        }.onFailure { error ->
            AttributionNetworkAnalyzer("AdjustAttributionParseError", error.toString(), 2).trackSoldavanAnalyzer()
        }

        // Attribution campaign sync
        val campaignId = attribution.campaign
        AttributionNetworkAnalyzer("onAttributionChanged", campaignId, 0).trackSoldavanAnalyzer()
        // A null or empty campaign is still tracked but never written, so any earlier cached
        // campaign stays.
        if (!campaignId.isNullOrEmpty()) {
            getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionCampaignSync, campaignId)
        }

        // Attribution network sync
        val networkPlatformType = attribution.network
        AttributionNetworkAnalyzer("onAttributionChanged", networkPlatformType, 1).trackSoldavanAnalyzer()
        if (!networkPlatformType.isNullOrEmpty()) {
            getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionNetworkSync, networkPlatformType)
        }
        // Set even when the network is null or empty, unlike the cache write above.
        SharedLockHolder.lock.set(networkPlatformType)

        // Tracking
        AttributionCampaignAnalyzer(networkPlatformType, 2).trackSoldavanAnalyzer()
        // Channel initialisation is posted to the main thread; the rest of this method runs on the
        // caller's thread.
        runOnMainThread { ChannelInitAction(networkPlatformType, "onAttributionChanged", 1)() }
    }
}
