package app.bible.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.notifier.QuizNotification.QuizNotifyBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Quiz reminder: the current question with its options; tapping one opens the quiz with that answer.
 */
class QuizFloatViewHolder : AbstractNotifier() {

    override fun prepare() {
        timeKey = "bible_quiz_last_show_time_long"
        countKey = "bible_quiz_notify_show_count"
        type = QuizNotice
    }

    override fun createView(data: Bundle?): View? {
        val view = LayoutInflater.from(BibleApplication.get()).inflate(R.layout.float_quiz, null)
        CoroutineScope(Dispatchers.IO).launch { quizOpenCoroutine(data, view, view) }
        return view
    }

    /**
     * Records the chosen option and opens it as a tap on the float view does.
     */
    fun onAnswerSelected(index: Int, overlayView: View?) {
        (payload as? QuizNotifyBean)?.answerIndex = index
        overlayView?.performClick()
    }

    override fun openTarget(source: String, pushId: String?) {
        CoroutineScope(Dispatchers.IO).launch { notificationQuizCoroutine(source, pushId) }
    }
}
