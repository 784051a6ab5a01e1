// Stand-in for Firebase Performance's TransportManager (firebase-perf, not served here): it keeps the
// network metrics it is given in `sent` instead of uploading them.
package com.google.firebase.perf.transport

import com.google.firebase.perf.metrics.NetworkRequestMetric

class TransportManager private constructor() {
    @JvmField val sent = java.util.concurrent.CopyOnWriteArrayList<NetworkRequestMetric>()

    fun log(metric: NetworkRequestMetric) {
        sent.add(metric)
    }

    companion object {
        private val instance = TransportManager()

        @JvmStatic
        fun getInstance(): TransportManager = instance
    }
}
