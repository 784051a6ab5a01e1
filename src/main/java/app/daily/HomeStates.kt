package app.daily

/** The prayer slot's state: completed when this slot has a record, in progress when entered today but not recorded. */
data class PrayStatus(val isMorning: Boolean, val isFirstEntryToday: Boolean, val hasPrayEntriesToday: Boolean) {
    val completed get() = hasPrayEntriesToday
    val inProgress get() = !isFirstEntryToday && !hasPrayEntriesToday
    val enabled get() = inProgress
}

/** The reminder panel: hidden once reminders are on; its icon hidden on a reminder day. */
data class CardVisibility(val isDateMatched: Boolean, val isFirstEntryToday: Boolean) {
    val hidden get() = isDateMatched
    val iconHidden get() = isFirstEntryToday
}

/** Today's devotion: done when it has a record today. */
data class DevotionState(val isDateMatched: Boolean) {
    val done get() = isDateMatched
}

/** The Bible card: whether the Read tab was entered in this slot. */
data class ReadStatus(val isMorning: Boolean, val isFirstEntryToday: Boolean)
