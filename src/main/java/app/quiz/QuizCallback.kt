/*
 * Callback, as given to QuizManager.whenLoaded, that refreshes the registering screen only if it
 * is still alive; both Int arguments are ignored. kind 0 expects a QuizEntryFragment target, and
 * any other kind expects a QuizGameActivity. A mismatched target throws ClassCastException.
 */
package app.quiz

import android.view.View
import app.util.ActivityUtils
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizCallback(private val target: Any, private val kind: Int) : (Int, Int) -> Unit {
    override fun invoke(arg1: Int, arg2: Int) {
        if (kind == 0) {
            val fragment = target as QuizEntryFragment
            if (ActivityUtils.isFragmentAlive(fragment)) {
                fragment.updateDisplay()
            }
        } else {
            val activity = target as QuizGameActivity
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.viewBinding.tvAdCoin.text = "+${QuizManager.rewardAdCoinCount}"
                val hintCount = QuizManager.retryCount
                // With no free hints left, the count badge is hidden and the coin-cost panel is
                // shown; for example, retryCount 0 displays hintCostCoins instead.
                if (hintCount > 0) {
                    activity.viewBinding.tvHintCnt.text = hintCount.toString()
                } else {
                    activity.viewBinding.tvHintCnt.visibility = View.GONE
                    activity.viewBinding.clHintCost.visibility = View.VISIBLE
                }
                activity.viewBinding.tvHintCost.text = QuizManager.hintCostCoins.toString()
                CoroutineScope(Dispatchers.IO).launch { quizLoadCoroutine(activity, true) }
            }
        }
    }
}
