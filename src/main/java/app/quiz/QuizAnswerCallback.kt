/*
 * Sends the result of a quiz dialog back into QuizGameActivity, and caseIndex chooses what
 * happens. Cases 0 and 1 pass the result to onLevelEnd. Any other case treats index as the chosen
 * action.
 */
package app.quiz

import com.garbetro.lannbible.quiz.QuizGameActivity

internal class QuizAnswerCallback(private val activity: QuizGameActivity, private val caseIndex: Int) : (Int, Boolean) -> Unit {

    override fun invoke(index: Int, correct: Boolean) {
        when(caseIndex){
            0 -> {
                activity.onLevelEnd(index, correct)
            }
            1 -> {
                activity.onLevelEnd(index, correct)
            }
            else -> {
                // Index 1 with a correct result rewards the answer. Index 2 clears both counters
                // and restarts from the first question. Any other index closes the activity.
                if (1 == index) {
                    if (correct) {
                        val question = activity.questions.getOrNull(activity.currentLevel)
                        // Stays 0 when there is no question at currentLevel or when the answer is
                        // not among the parsed entries.
                        var selected = 0
                        question?.let {
                            val parsed = question.parseErrors()
                            val size = parsed.size
                            for (i in 0 until size) {
                                val next = parsed[i]
                                val t = question.answer
                                if (t == next) {
                                    selected = i
                                    break
                                }
                            }
                        }
                        activity.onCorrectAnswer(selected)
                    }
                } else if (2 == index) {
                    activity.answeredCount = 0
                    activity.pendingCount = 0
                    activity.currentLevel = 0
                    activity.showCurrentQuestion()
                } else {
                    activity.finish()
                }
            }
        }
    }

}
