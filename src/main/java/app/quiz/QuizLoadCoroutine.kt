/*
 * Reads the current level's questions on the calling thread, which may block on the database, then
 * starts the quiz with them on the main thread.
 */
package app.quiz

import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal fun quizLoadCoroutine(activity: QuizGameActivity, shouldRetry: Boolean) {
    val questions = QuizManager.getCurrentQuestions()
    @Suppress("UNCHECKED_CAST")
    MainScope().launch(block = QuizStartCoroutine(activity, questions, shouldRetry, null) as suspend CoroutineScope.() -> Unit)
}
