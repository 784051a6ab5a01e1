package notice

import app.bible.reading.StickNotificationKey

/** The sticky service has not run yet. */
object ServiceStateIdle : StickNotificationKey()

/** The sticky service was destroyed. */
object ServiceStateStopped : StickNotificationKey()
