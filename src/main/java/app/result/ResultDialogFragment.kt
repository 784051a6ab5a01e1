/*
 * Shows the quiz question with two ways out: tvWatch plays the recovery reward video with this
 * fragment wrapped in a BaseTaskAdapter, and tvGiveUp reports a loss. Each outcome goes through
 * onResult, which on true hands QuizManager's current level and coins to callback and on false
 * runs resultLauncher.
 */
package app.result

import ad.display.AdDisplay
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.quiz.BaseTaskAdapter
import app.quiz.QuizItem
import app.quiz.QuizManager
import com.garbetro.lannbible.R
import com.garbetro.lannbible.databinding.DialogQuizRecoveryBinding

/**
 * Wrong-answer recovery dialog. A watched reward video (KBL_Recovery_REW) hands the level back
 * through callback; giving up hands over to resultLauncher, the usual wrong-answer result.
 */
class ResultDialogFragment : BaseDialogFragment<DialogQuizRecoveryBinding>(R.style.CenterDialogTheme) {
    var callback: ((Int, Int) -> Unit)? = null
    var resultLauncher: (() -> Unit)? = null
    var quizItem: QuizItem? = null
    /**
     * The default routing only; a caller may replace it, and with null neither callback nor
     * resultLauncher runs.
     */
    var onResult: ((Boolean) -> Unit)? = { rewarded ->
        if (rewarded) callback?.invoke(QuizManager.level, QuizManager.coins) else resultLauncher?.invoke()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogQuizRecoveryBinding =
        DialogQuizRecoveryBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewBinding()?.apply {
            tvQuestion.text = quizItem?.question
            tvWatch.setOnClickListener {
                AdDisplay.showRewardVideoAd(requireActivity(), "KBL_Recovery_REW", BaseTaskAdapter(this@ResultDialogFragment), lifecycle)
            }
            tvGiveUp.setOnClickListener {
                onResult?.invoke(false)
                dismiss()
            }
        }
        // Back presses and outside taps cannot close the dialog, so the player must pick one of
        // the two buttons.
        isCancelable = false
        // Preloads the video so it is more likely ready when tvWatch is tapped.
        AdDisplay.preloadRewardAd(requireContext(), "KBL_Recovery_REW")
    }
}
