/*
 * Logs quiz_main_show_once only once, using a stored timestamp as the marker that it already ran.
 */
package app.quiz

import app.base.AnalyticsTracker
import app.network.PreferenceStore

suspend fun quizShowTimeCoroutine() {
    val prefs = PreferenceStore.getSecondaryInstance()
    val showTime = prefs.readLong("quiz_main_show_time", 0)
    // report the first showing only once
    if (showTime <= 0) {
        AnalyticsTracker.trackAnalyticsEvent(null, "quiz_main_show_once")
        val currentTimeMillis = System.currentTimeMillis()
        // Any stored value of zero or less counts as unset.
        prefs.writeLong("quiz_main_show_time", currentTimeMillis)
    }
}
