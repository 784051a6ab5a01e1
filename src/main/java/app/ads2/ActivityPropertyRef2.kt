package app.ads2

/**
 * Type-safe property reference for [ActivityScene.activity].
 */
internal object ActivityPropertyRef2 {
    /**
     * One stored reference for all callers. It reads activity from whichever instance it is given.
     */
    val activityProperty = ActivityScene::activity
}
