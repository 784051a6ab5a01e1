/*
 * Opens the quiz for a tapped answer button: index 0 logs the first-answer event and passes
 * tvAnswer1's text, and any other index passes tvAnswer2's. The text is read from the holder's
 * binding at click time, so it is whatever bind last placed there, either the answer or the
 * distractor.
 */
package app.chat.list

import android.view.View
import app.base.AnalyticsTracker
import app.binding.DialogBinding
import app.quiz.QuizItem

class QuizAnswerClick(
    private val answer: Any?,
    private val holder: ChatItemHolder,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val view = p1 as View
        when (index) {
            0 -> {
                AnalyticsTracker.logEvent("chat_quiz_card_click_answer1")
                app.quiz.openQuiz(
                    view.context,
                    answer as QuizItem,
                    (holder.binding as DialogBinding).tvAnswer1.text.toString()
                )
            }

            else -> {
                AnalyticsTracker.logEvent("chat_quiz_card_click_answer2")
                app.quiz.openQuiz(
                    view.context,
                    answer as QuizItem,
                    (holder.binding as DialogBinding).tvAnswer2.text.toString()
                )
            }
        }
    }
}
