package app.track

import com.garbetro.lannbible.notifier.NormalType
import com.garbetro.lannbible.notifier.NotificationType

/** The "type" parameter of the notification click events: the type's own name. */
fun normalTypeName(type: NormalType): String = type.toString()

fun notificationTypeName(type: NotificationType): String = type.toString()
