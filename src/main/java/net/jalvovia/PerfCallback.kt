package net.jalvovia

import A7.G_2
import F7.n_2
import W7.H
import W7.N_2
import W7.k_2
import W7.l_2
import W7.x_2
import adloader.AdLoader
import adloader.ListenerTask
import adloader.LoadResultTask
import adloader.LogCallback
import adloader.PostLoadTask
import ads.AdEvent
import ads.AdEventListener
import app.network.AdEventLogger
import callback.AdCallback
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlin.jvm.internal.A_2

/**
 * Serves two roles depending on the constructor used: an HTTP callback that records
 * network metrics before forwarding to the wrapped callback, or an ad event listener.
 */
class PerfCallback : l_2, AdEventListener {
    /**
     * Field types depend on the constructor used, so each cast below only holds for its matching
     * role.
     */
    val target: Any
    val state: Any
    val startTime: Long
    val extra: Any

    /**
     * HTTP role: target is the wrapped callback, state the metric builder, extra the timer.
     */
    constructor(callback: l_2, transportManager: V4.f_2, timer: W4.h, startTime: Long) {
        this.target = callback
        state = Q4.f_2(transportManager)
        this.startTime = startTime
        this.extra = timer
    }

    /**
     * Ad role: target is the placement name used in event logs, extra receives results.
     */
    constructor(placement: String, result: A_2, startTime: Long, callback: AdCallback) {
        this.target = placement
        this.state = result
        this.startTime = startTime
        this.extra = callback
    }

    override fun onAdLoaded() {
        val handler = AdLoader.handler
        val startTime = this.startTime
        val callback = extra as AdCallback
        val result = state as A_2
        // Results go through AdLoader.handler instead of being delivered on the calling thread.
        handler.post(LoadResultTask(result, startTime, callback, 1))
        G_2.w(G_2.b(n_2.a), null, null, PostLoadTask(2, null), 3)
    }

    override fun onAdClosed() {
        AdEventLogger.log(AdEvent(target as String, 8), LogCallback(0))
        AdLoader.handler.post(ListenerTask(extra as AdCallback, 1))
    }

    override fun onAdFailed(code: Int, message: String) {
        AdEventLogger.log(AdEvent(target as String, 6), LogCallback(0))
        AdLoader.handler.post(LoadResultTask(state as A_2, startTime, extra as AdCallback, 0))
    }

    override fun onAdClicked() {
        AdEventLogger.log(AdEvent(target as String, 7), LogCallback(0))
        AdLoader.handler.post(ListenerTask(extra as AdCallback, 0))
    }

    override fun onFailure(call: k_2, e: IOException) {
        val request: H? = (call as a8.h).u
        val metricBuilder = state as Q4.f_2
        // URL and method are optional; the metric is still recorded without them.
        if (request != null) {
            val url: x_2? = request.a
            if (url != null) {
                metricBuilder.B(url.h().toString())
            }
            val method: String? = request.b
            if (method != null) {
                metricBuilder.u(method)
            }
        }
        metricBuilder.x(startTime)
        // The metric is sent before forwarding, so it is recorded even if the wrapped callback
        // throws.
        p0.a_2.t(extra as W4.h, metricBuilder, metricBuilder)
        (target as l_2).onFailure(call, e)
    }

    override fun onResponse(call: k_2, response: N_2) {
        // Response time is read before forwarding, so the wrapped callback's work is not measured.
        val responseTime = (extra as W4.h).a()
        FirebasePerfOkHttpClient.a(response, state as Q4.f_2, startTime, responseTime)
        (target as l_2).onResponse(call, response)
    }
}
