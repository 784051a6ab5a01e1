package app.ui

/** Today's Bible reading total as DailyBibleCountUpdater last wrote it, and whether an update is pending. */
object ViewBindings {
    var dailyCount = 0L
    var isUpdating = false
}
