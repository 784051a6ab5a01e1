/*
 * Dialog that offers bonus coins for watching a rewarded video. It preloads the ad when the view
 * is created and shows the bonus amount. The watch path starts the ad, and the close path reports
 * false through onResult and dismisses. eventTag is read both for the preload and for the show
 * call, so both use the tag's value at that time.
 */
package app.quiz

import ad.display.AdDisplay
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.binding.QuizDialogBinding
import app.network.bindClickListener
import com.garbetro.lannbible.R

class CoinDialogFragment :
    BaseDialogFragment<QuizDialogBinding>(R.style.CenterDialogTheme), View.OnClickListener {
    var eventTag = "KBL_Level_REW"
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> QuizDialogBinding =
        QuizEarnCoinBindingFactory

    /**
     * Invoked with false on the close path in onClick; while null, nobody is notified.
     */
    var onResult: ((Boolean) -> Unit)? = null

    // 奖励金额
    var bonusCoins: Int = QuizManager.rewardAdCoinCount

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.progress_img -> {
                onResult?.invoke(false)
                dismiss()
            }

            R.id.ll_btn -> {
                val act = activity
                act?.let {
                    AdDisplay.showRewardVideoAd(requireActivity(), eventTag, BaseTaskAdapter(this@CoinDialogFragment, it), lifecycle)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewBinding()?.apply {
            // The title with the amount appears only for the default reward. Any other bonusCoins
            // value, for example 50 when the default is 30, gets the generic title.
            if (bonusCoins == QuizManager.rewardAdCoinCount) {
                tvTitle.text = getString(R.string.dialog_bonus_q_title, bonusCoins.toString())
            } else {
                tvTitle.setText(R.string.dialog_bonus_title)
            }
            tvCoinCount.text = "+${bonusCoins.toString()}"
            clWatch.bindClickListener(ClickAdapter(this@CoinDialogFragment, 0))
            ivClose.bindClickListener(ClickAdapter(this@CoinDialogFragment, 1))
        }
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through code.
        setCancelable(false)
        context?.let { AdDisplay.preloadRewardAd(it, eventTag) }
    }
}
