package app.quiz

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import ad.display.AdDisplay
import app.base.BaseDialogFragment
import task.BaseTask
import app.util.ActivityUtils
import result.ResultDialogFragment

/**
 * kind 0 comes from a QuizRewardDialog, with extra holding the activity. kind 1 comes from a
 * ResultDialogFragment, with extra holding its placement string.
 */
class BaseTaskAdapter : BaseTask {
    val kind: Int
    val dialog: BaseDialogFragment<*>
    val extra: Any
    var ready = false

    constructor(c: QuizRewardDialog, d: FragmentActivity) : super() {
        kind = 0
        this.dialog = c
        extra = d
    }

    constructor(c: ResultDialogFragment) : super() {
        kind = 1
        this.dialog = c
        extra = "KBL_Recovery_REW"
    }

    override fun run() {
        when (kind) {
            0 -> {
                // kind 0 always reports ready and dismisses, even when markDone was never called.
                AdDisplay.preloadRewardAd(extra as FragmentActivity, (dialog as QuizRewardDialog).eventTag)
                (dialog as QuizRewardDialog).onResult?.invoke(ready)
                (dialog as QuizRewardDialog).dismiss()
            }
            else -> if (ActivityUtils.isAttached(dialog as ResultDialogFragment)) {
                AdDisplay.preloadRewardAd((dialog as ResultDialogFragment).requireActivity(), extra as String)
                // kind 1 reports and dismisses only after markDone. Otherwise the dialog stays
                // open.
                if (ready) {
                    (dialog as ResultDialogFragment).onResult?.invoke(ready)
                    (dialog as ResultDialogFragment).dismiss()
                }
            }
        }
    }

    override fun markDone() {
        when (kind) {
            0 -> ready = true
            else -> ready = true
        }
    }

    override fun showToast() {
        when (kind) {
            0 -> if (ActivityUtils.isAttached(dialog as QuizRewardDialog) && ActivityUtils.isActivityAlive(extra as FragmentActivity)) {
                // The duration value 1 is Toast.LENGTH_LONG.
                Toast.makeText((dialog as QuizRewardDialog).requireActivity(), R.string.msg_limit_ads, 1).show()
            }
            else -> if (ActivityUtils.isAttached(dialog as ResultDialogFragment)) {
                Toast.makeText((dialog as ResultDialogFragment).requireActivity(), R.string.msg_limit_ads, 1).show()
            }
        }
    }
}
