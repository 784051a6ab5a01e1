package app.quiz

import android.content.Context
import android.content.Intent
import com.garbetro.lannbible.quiz.QuizGameActivity

/** Opens the quiz game on this question; QuizGameActivity checks a non-empty answer at once. */
fun openQuiz(context: Context, question: QuizItem, userAnswer: String) {
    context.startActivity(
        Intent(context, QuizGameActivity::class.java)
            .putExtra("quiz_nc_bean", question)
            .putExtra("quiz_nc_user_answer", userAnswer)
    )
}

/** Opens the quiz game at its current level. */
fun openQuiz(context: Context) {
    context.startActivity(Intent(context, QuizGameActivity::class.java))
}
