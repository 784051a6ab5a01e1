package app.main

import app.daily.PrayStatus
import com.garbetro.lannbible.module.main.MainActivity

/** The ad before the prayer screen waits while that prayer is under way. */
val PrayStatus.shouldDelayAd get() = inProgress

/** Shows the tab held back in pendingTab, once its flag bit has been cleared. */
suspend fun handlePendingTab(activity: MainActivity) {
    activity.onTabSelected(activity.pendingTab)
}
