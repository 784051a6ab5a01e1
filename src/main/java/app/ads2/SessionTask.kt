package app.ads2

/** Run on the main thread when a load ends: kind 1 frees AdLoadGate from this session and starts the next queued load. */
class SessionTask(private val sessionId: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1 && AdLoadGate.currentSessionId == sessionId) {
            AdLoadGate.currentSessionId = null
            AdLoadGate.drainQueue()
        }
    }
}
