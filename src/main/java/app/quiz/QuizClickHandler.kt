/*
 * Handles results and clicks for QuizGameActivity, and caseIndex fixes how the untyped argument is
 * read: as a Boolean in cases 0 and 1, and as a View otherwise.
 */
package app.quiz

import android.view.View
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class QuizClickHandler(private val activity: QuizGameActivity, private val caseIndex: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when(caseIndex){
            0 -> {
                // A null or non-Boolean argument throws here, as do the casts in the other
                // branches.
                val param0 = it as Boolean
                if (param0) {
                    // With the default level-up count of 60 this adds 180 coins, then reloads the
                    // questions on an IO thread.
                    activity.addCoins(QuizManager.levelUpCoinCount * 3)
                    CoroutineScope(Dispatchers.IO).launch {
                        quizLoadCoroutine(activity, false)
                    }
                } else {
                    // Declining the bonus shows the level dialog, and its result goes to
                    // onLevelEnd.
                    QuizFragment.show(
                        activity.supportFragmentManager,
                        true,
                        activity.answeredCount,
                        activity.pendingCount,
                        activity.getCurrentQuestion(),
                        QuizAnswerCallback(activity, 0)
                    )
                }
            }
            1 -> {
                val param1 = it as Boolean
                MainScope().launch {
                    quizResumeDelay(activity, param1)
                }
            }
            else -> {
                val view = it as View
                activity.onClick(view)
            }
        }
    }

}
