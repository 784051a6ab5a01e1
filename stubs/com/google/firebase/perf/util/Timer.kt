// Stand-in for Firebase Performance's Timer (firebase-perf, not served here): the time elapsed since it
// was made, in microseconds.
package com.google.firebase.perf.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

class Timer {
    private val startNanos = SystemClock.elapsedRealtimeNanos()

    val durationMicros: Long get() = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos() - startNanos)
}
