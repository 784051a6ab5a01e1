/*
 * Adapts Adjust's attribution read callback to one of three handlers, selected by kind at
 * construction. The callback must match its kind: a (String?) -> Unit function for kinds 0 and 1,
 * an attribution recorder otherwise.
 */
package app.ads2

import app.adjust.AttributionListener as AttributionRecorder
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionReadListener
import android.os.SystemClock

class AttributionListener(
    private val callback: Function<*>,
    private val kind: Int,
) : OnAttributionReadListener {

    // kind 0 forwards the network, kind 1 the campaign, any other kind records the attribution
    override fun onAttributionRead(attribution: AdjustAttribution?) {
        when (kind) {
            0, 1 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = callback as (String?) -> Unit
                fn(
                    when (kind) {
                        // A null attribution reaches the callback as null for either kind.
                        0 -> attribution?.network
                        else -> attribution?.campaign
                    }
                )
            }
            else -> {
                val listener = callback as AttributionRecorder
                // The timestamp is milliseconds since boot, not wall-clock time, and a null
                // attribution throws here at the !!.
                val now = SystemClock.elapsedRealtime()
                listener.reportAttribution(attribution!!, now)
            }
        }
    }
}
