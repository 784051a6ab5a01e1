package app.session

import app.daily.PageType

/**
 * Time spent in a flow: startTime is when it began (negative when none runs), and appendSession
 * adds the time since then to that page type's total and ends the flow.
 */
object SessionTracker {
    var startTime = -1L
    var enter_flow = false
    val totals = HashMap<PageType, Long>()

    fun appendSession(type: PageType) {
        if (startTime >= 0) {
            totals[type] = (totals[type] ?: 0L) + (System.currentTimeMillis() - startTime)
        }
        startTime = -1L
        enter_flow = false
    }

    fun record(type: PageType) = appendSession(type)
}
