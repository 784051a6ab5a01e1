package app.keepalive

import android.os.Binder

/** The binder DaemonService and StickNotificationService hand to a client that binds them. */
class DaemonBinder : Binder()
