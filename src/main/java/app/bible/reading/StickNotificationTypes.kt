package app.bible.reading

import com.garbetro.lannbible.notifier.NotificationType

// Kinds of the sticky notification's beans; data objects, so a copy read back from an intent equals its object.

/** The sticky prayer-status notification itself. */
data object StickPrayNotificationType : NotificationType()

data object MainNotificationType : NotificationType()

/** Its amen button: opens the prayer page. */
data object PrayNotificationType : NotificationType()

/** Its pray button: opens the reading tab. */
data object ReadNotificationType : NotificationType()

data object ExtraNotificationType : NotificationType()
