/*
 * Wraps an upstream flow and routes each collect by kind. Kind 0 maps values through the function
 * in extra, kind 1 hands upstream failures to the handler, and any other kind maps preferences
 * through a kind-4 adapter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catchImpl

/**
 * 按 kind 区分用途的流:0 逐个转换,1 捕获上游异常并交给处理函数,其余把偏好映射为值。
 */
class FlowOperator(
    val upstream: Flow<Any?>,
    val extra: Any?,
    val kind: Int,
) : Flow<Any?> {

    /**
     * With NotNoneFilter as the mapper, each NetworkState becomes a Boolean, so Unavailable emits
     * false.
     */
    constructor(upstream: StateFlow<NetworkState>) : this(upstream, NotNoneFilter, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(CollectorAdapter(0, collector, extra as (Any?) -> Any?))
            1 -> {
                // catchImpl returns the upstream exception, or null when the upstream completes
                // normally.
                val cause = upstream.catchImpl(collector)
                if (cause != null) {
                    val action = extra as suspend FlowCollector<Any?>.(Throwable) -> Unit
                    action(collector, cause)
                }
            }
            else -> upstream.collect(CollectorAdapter(4, collector, extra))
        }
    }
}
