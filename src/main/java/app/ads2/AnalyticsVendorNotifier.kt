package app.ads2

/** Runs the start-up action on the main thread once the delay has passed. */
object AnalyticsVendorNotifier {
    fun schedule(delayMillis: Long, action: (Any) -> Any?) {
        MainThread.mainHandler.postDelayed({ action(true) }, delayMillis)
    }
}
