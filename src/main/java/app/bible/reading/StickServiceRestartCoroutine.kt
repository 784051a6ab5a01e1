/*
 * Calls prepare on the notifier and then refreshTodayCount, in sequence.
 */
package app.bible.reading

internal suspend fun AbstractNotifier.stickServiceRestartCoroutine() {
    prepare()
    refreshTodayCount()
}
