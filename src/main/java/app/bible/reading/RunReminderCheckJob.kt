/*
 * Runs ExpandFloatHelper.runExpandFloat as a suspend call for handler message 1.
 */
package app.bible.reading

suspend fun runReminderCheckJob() {
    ExpandFloatHelper.runExpandFloat()
}
