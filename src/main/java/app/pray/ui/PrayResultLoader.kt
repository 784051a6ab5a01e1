package app.pray.ui

import app.quiz.QuizManager
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.loadPrayResult() {
    quizLevelNo = QuizManager.level
    // With no current question this returns early, after quizLevelNo is already set.
    quizBean = QuizManager.getCurrentQuestion() ?: return

    withContext(Dispatchers.Main) {
        updateQuizView()
    }
}
