package app.pray.ui

import app.quiz.QuizManager
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.loadPrayResult() {
    // The question's place in the level (0 to 2): the first, as Home's quiz card leaves it.
    quizLevelNo = 0
    // With no current question this returns early, after quizLevelNo is already set.
    quizBean = QuizManager.getCurrentQuestion() ?: return

    withContext(Dispatchers.Main) {
        updateQuizView()
    }
}
