/*
 * Waits 300 ms, then, if the activity is still alive, resets the answer views. It then shows a
 * ResultDialogFragment for the current question, wired to a QuizCallback and a QuizResultLauncher.
 */
package app.quiz

import app.result.ResultDialogFragment
import app.util.isAlive
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.delay

suspend fun quizStartDelay(activity: QuizGameActivity) {
    delay(300)
    if (activity.isAlive) {
        activity.resetAnswerViews()
        val question = activity.getCurrentQuestion()
        val loadAdCount = activity.answeredCount
        val callback = QuizCallback(activity, 1)
        val resultLauncher = QuizResultLauncher(activity)
        val dialog = ResultDialogFragment()
        dialog.callback = callback
        dialog.resultLauncher = resultLauncher
        dialog.quizItem = question
        // The callback, launcher and quiz item are all set before the dialog is shown.
        dialog.showSafely(activity)
    }
}
