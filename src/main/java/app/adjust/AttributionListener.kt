/*
 * Reports an Adjust attribution result as the analytics event adjust_attribute_result, but only
 * when the network name, with its spaces removed, differs from the last one stored in
 * AttributionState.
 */
package app.adjust

import android.os.Bundle
import app.attribution.AttributionState
import app.base.AnalyticsTracker
import com.adjust.sdk.AdjustAttribution

class AttributionListener : (AdjustAttribution, Long) -> Unit {
    override fun invoke(attribution: AdjustAttribution, durationMs: Long) = reportAttribution(attribution, durationMs)

    fun reportAttribution(attribution: AdjustAttribution, durationMs: Long) {
        // Spaces are removed before comparing, so "Organic Search" and "OrganicSearch" count as
        // the same network.
        val network = attribution.network!!.replace(" ", "")
        if (AttributionState.lastNetwork == network) return
        // The network is stored before tracking, so a later callback with the same network returns
        // early at the check above.
        AttributionState.lastNetwork = network
        AnalyticsTracker.trackAnalyticsEvent(android.os.Bundle().apply {
            putLong("duration", durationMs)
            putString("network", network)
            putString("attribution", attribution.toString())
        }, "adjust_attribute_result")
    }
}
