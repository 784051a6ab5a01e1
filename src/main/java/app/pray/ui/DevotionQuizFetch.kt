package app.pray.ui

import app.quiz.QuizManager
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchDevotionQuiz(activity: DevotionResultActivity) {
    // quizLevelCount is the question's place in the level (0 to 2): the first, as Home's quiz card
    // leaves it. With no list, or an empty one, quizBean stays unchanged and no quiz is shown.
    activity.quizLevelCount = 0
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
