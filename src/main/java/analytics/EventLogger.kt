package analytics

import android.os.Bundle

/** Logs the app exception event (_ae) to analytics. */
interface EventLogger {
    fun logAppExceptionEvent(bundle: Bundle?)
}

/** Receives the analytics events sent back by the analytics listener. */
interface EventReceiver {
    fun onEvent(event: String?, extras: Bundle?)
}
