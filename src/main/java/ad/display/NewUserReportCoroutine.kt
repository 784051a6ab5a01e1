/*
 * Reports only the watch-ad event, without any reward events.
 */
package ad.display

import com.garbetro.lannbible.base.NewUserTracker

suspend fun newUserReportCoroutine() {
    NewUserTracker.reportWatchAd()
}
