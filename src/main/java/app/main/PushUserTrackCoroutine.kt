/*
 * Reports a notification click, flagged true only when isRead equals "push_msg".
 */
package app.main

import com.garbetro.lannbible.base.NewUserTracker

suspend fun pushUserTrackCoroutine(isRead: String) {
    NewUserTracker.reportNotifyClick(isRead == "push_msg")
}
