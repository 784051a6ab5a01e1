// Stand-in for Firebase Performance's NetworkRequestMetricBuilderUtil (firebase-perf, not served here).
package com.google.firebase.perf.network

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder

object NetworkRequestMetricBuilderUtil {
    /** A request that ended with no response code is recorded as a client error. */
    @JvmStatic
    fun logError(builder: NetworkRequestMetricBuilder) {
        if (!builder.hasHttpResponseCode()) builder.setNetworkClientErrorReason()
        builder.build()
    }
}
