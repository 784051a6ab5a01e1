package app.quiz

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import ad.display.AdDisplay
import app.base.BaseDialogFragment
import com.garbetro.lannbible.R
import callback.BaseTask
import app.util.ActivityUtils
import app.result.ResultDialogFragment

/**
 * kind 0 comes from a CoinDialogFragment, with extra holding the activity. kind 1 comes from a
 * ResultDialogFragment, with extra holding its placement string.
 */
class BaseTaskAdapter : BaseTask {
    val kind: Int
    val dialog: BaseDialogFragment<*>
    val extra: Any
    var ready = false

    constructor(c: CoinDialogFragment, d: FragmentActivity) : super() {
        kind = 0
        this.dialog = c
        extra = d
    }

    constructor(c: ResultDialogFragment) : super() {
        kind = 1
        this.dialog = c
        extra = "KBL_Recovery_REW"
    }

    override fun onClosed() {
        when (kind) {
            0 -> {
                // kind 0 always reports ready and dismisses, even when no reward was earned.
                AdDisplay.preloadRewardAd(extra as FragmentActivity, (dialog as CoinDialogFragment).eventTag)
                (dialog as CoinDialogFragment).onResult?.invoke(ready)
                (dialog as CoinDialogFragment).dismiss()
            }
            else -> if (ActivityUtils.isAttached(dialog as ResultDialogFragment)) {
                AdDisplay.preloadRewardAd((dialog as ResultDialogFragment).requireActivity(), extra as String)
                // kind 1 reports and dismisses only after a reward. Otherwise the dialog stays
                // open.
                if (ready) {
                    (dialog as ResultDialogFragment).onResult?.invoke(ready)
                    (dialog as ResultDialogFragment).dismiss()
                }
            }
        }
    }

    override fun onRewarded() {
        when (kind) {
            0 -> ready = true
            else -> ready = true
        }
    }

    override fun onFailure() {
        when (kind) {
            0 -> if (ActivityUtils.isAttached(dialog as CoinDialogFragment) && ActivityUtils.isActivityAlive(extra as FragmentActivity)) {
                // The duration value 1 is Toast.LENGTH_LONG.
                Toast.makeText((dialog as CoinDialogFragment).requireActivity(), R.string.msg_limit_ads, 1).show()
            }
            else -> if (ActivityUtils.isAttached(dialog as ResultDialogFragment)) {
                Toast.makeText((dialog as ResultDialogFragment).requireActivity(), R.string.msg_limit_ads, 1).show()
            }
        }
    }
}
