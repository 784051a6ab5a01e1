/*
 * Decides for each ad load whether its callback runs at once, waits in a one-at-a-time queue, or
 * runs after a delay, using a traffic-control config that is loaded once. Serial loads pass
 * through pendingQueue. drainQueue starts the next one only while currentSessionId is null and
 * then sets it, so later entries wait until that field is cleared again. Delayed loads go to a
 * main-thread coroutine when initialized is true and run at once otherwise. All of this state
 * lives in plain mutable global fields.
 */
package app.ads2

import app.chat.MultiActionSupplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdLoadGate {
    /**
     * The session that holds the serial slot. While it is non-null, drainQueue starts nothing.
     */
    @JvmField
    var currentSessionId: String? = null

    /**
     * While false, scheduleAfterDelay skips the delay and runs the callback on the calling thread.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * A FIFO of session and callback pairs waiting for the serial slot.
     */
    @JvmField
    val pendingQueue: ArrayDeque<Pair<String, () -> Unit>> = ArrayDeque()

    /**
     * Each delayed action is added here, and its coroutine Job is stored on the TimedAction.
     */
    @JvmField
    val pendingCallbacks: ArrayList<TimedAction> = ArrayList()

    @JvmStatic
    fun enqueue(sessionId: String, callback: () -> Unit) {
        pendingQueue.addLast(Pair(sessionId, callback))
        // If the slot is free, the callback runs synchronously inside this call, on the caller's
        // thread.
        drainQueue()
    }

    @JvmStatic
    fun scheduleAfterDelay(delayMillis: Long, callback: () -> Unit) {
        if (initialized) {
            val pending = TimedAction(delayMillis, callback)
            pendingCallbacks.add(pending)

            val action = MultiActionSupplier(pending, 1)
            // Dispatchers.Main runs the action on the Android main thread. The scope is created
            // fresh and is not tied to any lifecycle; its Job is kept on pending.
            pending.job = CoroutineScope(Dispatchers.Main).launch {
                delay(delayMillis)
                action.invoke()
            }
        } else {
            callback()
        }
    }

    @JvmStatic
    fun drainQueue() {
        // For example, enqueuing A and then B while the slot is free runs A at once and sets the
        // slot to A, while B waits in the queue.
        if (currentSessionId == null) {
            val next = if (pendingQueue.isEmpty()) {
                null
            } else {
                pendingQueue.removeFirst()
            }

            if (next != null) {
                val sessionId = next.component1() as String
                val callback = next.component2() as () -> Unit
                currentSessionId = sessionId
                callback()
            }
        }
    }

    @JvmStatic
    fun loadWithSession(sessionId: String, adUnitId: String, callback: () -> Unit) {
        // Load the shared configuration once, guarded by its lock
        if (AdLoadTrafficControlConfiguration.instance == null) {
            val lock = AdLoadTrafficControlConfiguration.lock
            lock.lock()
            try {
                // Checked again under the lock, because another thread may have loaded the config
                // while this one waited.
                if (AdLoadTrafficControlConfiguration.instance == null) {
                    AdLoadTrafficControlConfiguration.instance = AdLoadTrafficControlLoader().loadConfig()
                }
            } finally {
                lock.unlock()
            }
        }
        val config = AdLoadTrafficControlConfiguration.instance
        if (config == null) {
            // If the config could not be loaded, the load is not controlled and the callback runs
            // at once.
            callback()
        } else {
            val adUnitIds = config.modeSerial?.adUnitIds
            // Units listed under modeSerial always go to the serial queue, whatever the default
            // mode is.
            if (adUnitIds != null && adUnitId in adUnitIds) {
                enqueue(sessionId, callback)
            } else {
                // A modeDefault that matches no LoadMode key falls back to IMMEDIATE.
                val mode = LoadMode.entries.firstOrNull { it.key == config.modeDefault } ?: LoadMode.IMMEDIATE
                val delay = config.modeDelay
                if (delay == null) {
                    when (mode) {
                        LoadMode.SERIAL -> enqueue(sessionId, callback)
                        // Without a delay section, DELAY mode has no time to wait, so it is queued
                        // serially like SERIAL.
                        LoadMode.DELAY -> enqueue(sessionId, callback)
                        LoadMode.IMMEDIATE -> callback()
                    }
                } else {
                    val delayMillis = delay.timeInMillis
                    val adUnitIds2 = delay.adUnitIds
                    // A per-unit delay overrides the mode. For example, with {"u1": 500}, unit u1
                    // waits 500 ms even under SERIAL, while u2 under DELAY with timeInMillis 2000
                    // waits 2000 ms.
                    val delayForUnit = adUnitIds2?.get(adUnitId)
                    if (delayForUnit == null) {
                        when (mode) {
                            LoadMode.SERIAL -> enqueue(sessionId, callback)
                            LoadMode.DELAY -> scheduleAfterDelay(delayMillis, callback)
                            LoadMode.IMMEDIATE -> callback()
                        }
                    } else {
                        scheduleAfterDelay(delayForUnit, callback)
                    }
                }
            }
        }
    }
}
