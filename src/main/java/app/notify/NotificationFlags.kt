package app.notify

/** Set when notification 123 is to be cleared the next time the main screen starts. */
object NotificationFlags {
    @JvmStatic
    var cancelPending = false
}
