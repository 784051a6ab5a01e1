package app.bible.reading

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.AnalyticsTracker
import app.quiz.QuizManager
import com.garbetro.lannbible.R
import com.garbetro.lannbible.notifier.QuizNotification.QuizNotifyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the quiz overlay. If neither a level question nor a current question exists, it returns
 * before any analytics or UI work.
 */
internal suspend fun QuizFloatViewHolder.quizOpenCoroutine(arguments: Bundle?, floatView: View, overlayView: View?) {
    // The question's place in the level (0 to 2): the first, as Home's quiz card leaves it.
    val level = 0
    val questions = QuizManager.getCurrentQuestions()
    // A question taken from the level list uses the two-option layout, the fallback one the yes/no layout
    var multipleSelection = true
    // A null or empty list falls back to the single current question, which
    // switches to the yes/no layout.
    val question = questions?.getOrNull(level) ?: run {
        val single = QuizManager.getCurrentQuestion() ?: return
        multipleSelection = false
        single
    }
    // Missing arguments or a missing key are reported as "event".
    val from = arguments?.getString("k_fromSource") ?: "event"
    AnalyticsTracker.trackAnalyticsEvent(
        bundleOf(
            "quiz_id" to question.id,
            "from" to from,
            "style" to "overlay"
        ),
        "quiz_out_show"
    )
    payload = QuizNotifyBean(question)
    withContext(Dispatchers.Main) {
        if (multipleSelection) {
            floatView.findViewById<TextView>(R.id.tv_question).apply {
                text = question.question
                maxLines = 2
            }
            floatView.findViewById<View>(R.id.fl_multiple_selection).visibility = View.VISIBLE
            (payload as? QuizNotifyBean)?.apply {
                // The place is recorded on the payload only for the two-option layout.
                quizNumOfLevel = level
            }
            val parsedAnswers = question.parseErrors()
            // trueIndex stays 0 when no parsed option equals the answer.
            var trueIndex = 0
            for ((index, value) in parsedAnswers.withIndex()) {
                if (value == question.answer) {
                    trueIndex = index
                    break
                }
            }
            // The other option is index 1 when the answer sits at 0, else index 0. For options
            // ["A","B"] with answer "B": trueIndex 1, falseIndex 0.
            var falseIndex = 0
            if (trueIndex == 0) falseIndex = 1
            // Option 1 always shows the answer's option. getOrNull leaves the text null when there
            // are too few options.
            floatView.findViewById<TextView>(R.id.tv_multiple_option1).apply {
                text = parsedAnswers.getOrNull(trueIndex)
                setOnClickListener { onAnswerSelected(trueIndex, overlayView) }
            }
            floatView.findViewById<TextView>(R.id.tv_multiple_option2).apply {
                text = parsedAnswers.getOrNull(falseIndex)
                setOnClickListener { onAnswerSelected(falseIndex, overlayView) }
            }
        } else {
            floatView.findViewById<TextView>(R.id.tv_question_1).text = question.question
            floatView.findViewById<View>(R.id.fl_yes_or_no).visibility = View.VISIBLE
            // Yes reports index 0 and no reports index 1.
            floatView.findViewById<TextView>(R.id.tv_yes).setOnClickListener {
                onAnswerSelected(0, overlayView)
            }
            floatView.findViewById<TextView>(R.id.tv_no).setOnClickListener {
                onAnswerSelected(1, overlayView)
            }
        }
    }
}
