package app.startup

import android.content.Intent
import android.os.SystemClock
import android.util.Log

/** Logs when the main screen was created and each intent it is handed afterwards. */
object LaunchTracker {
    fun onMainCreated() {
        Log.d("LaunchTracker", "main created at ${SystemClock.elapsedRealtime()}ms")
    }

    fun record(intent: () -> Intent?, onDone: () -> Unit) {
        Log.d("LaunchTracker", "new intent: ${intent()}")
        onDone()
    }
}
