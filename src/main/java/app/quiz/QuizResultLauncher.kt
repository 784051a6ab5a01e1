/*
 * Shows the result dialog for the current question without the level flag. Its result goes to
 * QuizAnswerCallback case 2, which rewards, restarts or closes.
 */
package app.quiz

import com.garbetro.lannbible.quiz.QuizGameActivity

internal class QuizResultLauncher(private val activity: QuizGameActivity) : () -> Unit {

    override fun invoke() {
        val answeredCount: Int
        val correctIndex = activity.pendingCount
        val question = activity.getCurrentQuestion()
        var refObj = QuizAnswerCallback(activity, 2)

        // On the last question of a level, -1 is passed in place of the real answered count.
        if (activity.currentLevel == 2) {
            answeredCount = -1
        } else {
            answeredCount = activity.answeredCount
        }

        QuizFragment.show(
            activity.supportFragmentManager,
            false,
            answeredCount,
            correctIndex,
            question,
            refObj
        )
    }

}
