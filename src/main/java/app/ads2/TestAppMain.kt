package app.ads2

/** ActivityObserver under the name ChatDeferredAction gives it, with a callback that takes the activity as Any?. */
fun TestAppMain(mode: Int, callback: (Any?) -> Any?) = ActivityObserver(mode) { callback(it) }
