package app.ads2

import kotlinx.coroutines.Job

/**
 * AdLoadGate and its delayed loads under the names MessageSupplier kind 1 (a session's release) reads:
 * pending = initialized, gates = pendingCallbacks, stage = currentSessionId, reject = drainQueue.
 */
typealias Mixin = AdLoadGate
typealias Zipper = TimedAction

var AdLoadGate.pending: Boolean
    get() = initialized
    set(value) {
        initialized = value
    }

val AdLoadGate.gates: ArrayList<TimedAction> get() = pendingCallbacks

var AdLoadGate.stage: String?
    get() = currentSessionId
    set(value) {
        currentSessionId = value
    }

fun AdLoadGate.reject() = drainQueue()

val TimedAction.localJob: Job? get() = job

val TimedAction.completion: () -> Unit get() = callback
