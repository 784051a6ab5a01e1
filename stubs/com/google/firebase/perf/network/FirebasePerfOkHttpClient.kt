// Stand-in for Firebase Performance's OkHttp wrapper, which no registry here serves: it measures
// nothing and runs the call. When the system property `lannbible.backend` names a base URL (the
// backend stand-in, standin.backend.BackendServer, sets it), a call to a placeholder `*.example`
// host goes there instead, with the same path, query, headers and body.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response {
        val backend = System.getProperty("lannbible.backend")
        val url = call.request().url
        if (backend == null || !url.host.endsWith(".example")) return call.execute()
        val base = backend.toHttpUrl()
        val local = url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        val client = (call as? RealCall)?.client ?: OkHttpClient()
        return client.newCall(call.request().newBuilder().url(local).build()).execute()
    }

    /** Records a finished request: its URL, method, response code and times. */
    @JvmStatic
    fun sendNetworkMetric(response: Response, builder: NetworkRequestMetricBuilder, startTimeMicros: Long, responseCompletedMicros: Long) {
        builder.setUrl(response.request.url.toUrl().toString())
            .setHttpMethod(response.request.method)
            .setHttpResponseCode(response.code)
            .setRequestStartTimeMicros(startTimeMicros)
            .setTimeToResponseCompletedMicros(responseCompletedMicros)
            .build()
    }
}
