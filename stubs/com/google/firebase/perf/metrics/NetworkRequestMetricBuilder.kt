// Stand-in for Firebase Performance's NetworkRequestMetricBuilder (firebase-perf, not served here): it
// gathers one request's metric and hands it to the TransportManager on build().
package com.google.firebase.perf.metrics

import com.google.firebase.perf.transport.TransportManager

data class NetworkRequestMetric(
    val url: String?,
    val httpMethod: String?,
    val httpResponseCode: Int?,
    val requestStartTimeMicros: Long,
    val timeToResponseCompletedMicros: Long,
    val networkClientError: Boolean,
)

class NetworkRequestMetricBuilder private constructor(private val transportManager: TransportManager) {
    private var url: String? = null
    private var httpMethod: String? = null
    private var httpResponseCode: Int? = null
    private var requestStartTimeMicros = 0L
    private var timeToResponseCompletedMicros = 0L
    private var networkClientError = false

    fun setUrl(url: String?) = apply { this.url = url }

    fun setHttpMethod(method: String?) = apply { httpMethod = method }

    fun setHttpResponseCode(code: Int) = apply { httpResponseCode = code }

    fun hasHttpResponseCode(): Boolean = httpResponseCode != null

    fun setNetworkClientErrorReason() = apply { networkClientError = true }

    fun setRequestStartTimeMicros(time: Long) = apply { requestStartTimeMicros = time }

    fun setTimeToResponseCompletedMicros(time: Long) = apply { timeToResponseCompletedMicros = time }

    fun build(): NetworkRequestMetric =
        NetworkRequestMetric(url, httpMethod, httpResponseCode, requestStartTimeMicros, timeToResponseCompletedMicros, networkClientError)
            .also { transportManager.log(it) }

    companion object {
        @JvmStatic
        fun builder(transportManager: TransportManager) = NetworkRequestMetricBuilder(transportManager)
    }
}
