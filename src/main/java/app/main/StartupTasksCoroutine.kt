/*
 * Registers an account only if the cookie is invalid, then fetches quiz operations and runs the
 * quiz update.
 */
package app.main

import app.network.PreferenceStore as CookieHolder
import app.network.PreferenceStore
import app.quiz.operation.QuizOperationSync
import app.quiz2.QuizUpdateTask

suspend fun startupTasksCoroutine() {
    if (!CookieHolder.getInstance().isCookieValid()) {
        PreferenceStore.getInstance().registerAccount()
    }
    QuizOperationSync.fetchOperation()
    QuizUpdateTask().execute()
}
