package app.ads2

import java.util.concurrent.atomic.AtomicBoolean

/** Set by the first created activity, so the start-up action is scheduled once per process. */
object HttpRequestCache {
    val started = AtomicBoolean(false)
}
