package app.pray.ui

import app.quiz.QuizManager
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchDevotionQuiz(activity: DevotionResultActivity) {
    // quizLevelCount indexes the current question list. With no list, or an index past its end,
    // quizBean stays unchanged and no quiz is shown.
    activity.quizLevelCount = QuizManager.level
    val currentQuestions = QuizManager.getCurrentQuestions()
    if (currentQuestions != null) {
        val quizItem = currentQuestions.getOrNull(activity.quizLevelCount)
        if (quizItem != null) {
            activity.quizBean = quizItem
            withContext(Dispatchers.Main) {
                setupDevotionQuiz(activity)
            }
        }
    }
}
