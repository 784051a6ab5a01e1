package app.ads2

/** The app's foreground state as AppLifecycleTracker last set it. */
object Ads {
    @Volatile
    var isForeground = false
}
