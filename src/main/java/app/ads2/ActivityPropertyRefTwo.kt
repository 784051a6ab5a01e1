package app.ads2

/**
 * Type-safe property reference for [ActivityContext.activity].
 */
internal object ActivityPropertyRefTwo {
    /**
     * One stored reference for all callers. It reads activity from whichever instance it is given.
     */
    val activityProperty = ActivityContext::activity
}
