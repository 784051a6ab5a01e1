/*
 * Bridges two kinds of callbacks through one class whose three untyped fields change meaning with
 * the constructor. In the network role, `target` is the wrapped OkHttp `Callback`, `state` a
 * Firebase Performance metric builder, and `extra` a `Timer`; each OkHttp result fills the builder
 * with timing and is then handed on to `target`. In the ad role, `target` is the placement string,
 * `state` the shared `Cancellable` holder, and `extra` the `BaseTask`; each ad event logs through
 * `ignoreTag` and posts a task to `AdDisplay.mainHandler`.
 */
package net.jalvovia

import ad.display.AdDisplay
import ad.display.LazyValueSupplier
import ad.display.ListenerCallTask
import ad.display.newUserFlowCoroutine
import adloader.LoadResultTask
import app.ads2.BannerEventListener
import app.ads2.Cancellable
import app.ads2.MessageSupplier
import app.network.ignoreTag
import callback.BaseTask
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Serves two roles depending on the constructor used: an HTTP callback that records
 * network metrics before forwarding to the wrapped callback, or an ad event listener.
 */
class PerfCallback : Callback, BannerEventListener {
    /**
     * Holds the wrapped OkHttp `Callback` in the network role and the placement string in the ad
     * role; methods cast it without checking, so calling a method from the other role throws
     * `ClassCastException`.
     */
    val target: Any
    val state: Any
    val startTime: Long
    val extra: Any

    /**
     * `startTime` is stored as the request start in microseconds, because `onFailure` passes it to
     * `setRequestStartTimeMicros`.
     */
    constructor(callback: Callback, transportManager: TransportManager, timer: Timer, startTime: Long) {
        this.target = callback
        state = NetworkRequestMetricBuilder.builder(transportManager)
        this.startTime = startTime
        this.extra = timer
    }

    constructor(placement: String, result: Ref.ObjectRef<Cancellable?>, startTime: Long, callback: BaseTask) {
        this.target = placement
        this.state = result
        this.startTime = startTime
        this.extra = callback
    }

    override fun onAdShown() {
        val handler = AdDisplay.mainHandler
        val startTime = this.startTime
        val callback = extra as BaseTask
        val result = state as Ref.ObjectRef<Cancellable?>
        // Results go through AdDisplay.mainHandler instead of being delivered on the calling thread.
        handler.post(LoadResultTask(result, startTime, callback, 1))
        // After the result task is queued, a new user-flow coroutine starts on the main dispatcher
        // in a fresh scope that is not tied to any lifecycle.
        CoroutineScope(Dispatchers.Main).launch { newUserFlowCoroutine() }
    }

    override fun onAdClosed() {
        ignoreTag(MessageSupplier(target as String, 8), LazyValueSupplier(0))
        AdDisplay.mainHandler.post(ListenerCallTask(extra as BaseTask, 1))
    }

    override fun onAdFailedToShow(code: Int, message: String) {
        ignoreTag(MessageSupplier(target as String, 6), LazyValueSupplier(0))
        AdDisplay.mainHandler.post(LoadResultTask(state as Ref.ObjectRef<Cancellable?>, startTime, extra as BaseTask, 0))
    }

    override fun onAdClicked() {
        ignoreTag(MessageSupplier(target as String, 7), LazyValueSupplier(0))
        AdDisplay.mainHandler.post(ListenerCallTask(extra as BaseTask, 0))
    }

    override fun onFailure(call: Call, e: IOException) {
        val request: Request? = call.request()
        val metricBuilder = state as NetworkRequestMetricBuilder
        // The URL and method are copied only when present, so the metric can still be logged
        // without them.
        if (request != null) {
            val url: HttpUrl? = request.url
            if (url != null) {
                metricBuilder.setUrl(url.toUrl().toString())
            }
            val method: String? = request.method
            if (method != null) {
                metricBuilder.setHttpMethod(method)
            }
        }
        metricBuilder.setRequestStartTimeMicros(startTime)
        // Completion time is the timer's elapsed microseconds at the moment the failure is
        // reported.
        metricBuilder.setTimeToResponseCompletedMicros((extra as Timer).durationMicros)
        NetworkRequestMetricBuilderUtil.logError(metricBuilder)
        (target as Callback).onFailure(call, e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The duration is read before forwarding, so the wrapped callback's own processing time is
        // left out of the metric.
        val responseTime = (extra as Timer).durationMicros
        FirebasePerfOkHttpClient.sendNetworkMetric(response, state as NetworkRequestMetricBuilder, startTime, responseTime)
        (target as Callback).onResponse(call, response)
    }
}
