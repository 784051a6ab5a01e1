package connector

import android.os.Bundle

/** Hands an event's parameters on to the analytics connector. */
interface AnalyticsForwarder {
    fun forwardEvent(bundle: Bundle?)
}
