/*
 * Implements FlowCollector in five roles chosen by kind, with target and extra holding the
 * downstream collector, a function or a shared Ref cell depending on that kind. Each value enters
 * through emit, which forwards it, records it in a Ref for the holder to read, or aborts
 * collection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 按 kind 区分用途的收集器:
 * 0 转换后转发,1 转发并记录下游异常,2 命中条件时记录值并中止,
 * 3 有订阅者时发送一次 START,4 把偏好值包装后转发。
 */
class CollectorAdapter(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : FlowCollector<Any?> {

    constructor(started: Ref.BooleanRef, downstream: FlowCollector<*>) : this(3, downstream, started)

    suspend fun onSubscriptionCount(count: Int) {
        if (count > 0) {
            val started = extra as Ref.BooleanRef
            // Setting the flag before emitting means counts 1 then 2 emit START only once.
            if (!started.element) {
                started.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val transformed = (extra as (Any?) -> Any?).invoke(value)
                (target as FlowCollector<Any?>).emit(transformed)
            }
            1 -> {
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (extra as Ref.ObjectRef<Any?>).element = e
                    // Rethrowing keeps the failure propagating, while the Ref keeps the exception
                    // for whoever holds it.
                    throw e
                }
            }
            2 -> {
                if ((target as suspend (Any?) -> Boolean).invoke(value)) {
                    (extra as Ref.ObjectRef<Any?>).element = value
                    // The matching value is stored before throwing, and the exception names this
                    // adapter as its owner.
                    throw AbortFlowException(this)
                }
            }
            3 -> onSubscriptionCount((value as Number).toInt())
            else -> {
                val preferences = value as Preferences
                // The cast to String means a missing name entry fails here instead of emitting
                // null.
                val mapped = preferences[stringPreferencesKey("name")] as String
                (target as FlowCollector<Any?>).emit(mapped)
            }
        }
    }
}
