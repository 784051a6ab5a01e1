/*
 * A non-cancelable pause dialog over the quiz screen. Quit and thanks both go through quitQuiz.
 * Resume clears the activity's pending dialog, turns the cached start time into elapsed time, and
 * dismisses. Two switches show QuizManager's running and paused flags and hand later changes to
 * SettingsToggleListener.
 */
package app.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.display.LazyValueSupplier
import app.base.BaseDialogFragment
import app.network.bindClickListener
import app.network.ignoreTag as logLazy
import app.util.isAlive
import app.util2.AppUtils
import com.garbetro.lannbible.databinding.FragmentQuizPauseBinding
import quizlogic.QuizScreen

class QuizPauseDialogFragment : BaseDialogFragment<FragmentQuizPauseBinding>(2132017446) {
    override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, FragmentQuizPauseBinding> {
        return FragmentQuizPauseBinding::inflate
    }

    /**
     * The activity is finished only when it is alive and a QuizScreen. The dialog is dismissed in
     * every case.
     */
    fun quitQuiz() {
        val activity = this.activity
        if (activity != null && activity.isAlive && activity is QuizScreen) {
            run {
                activity.pendingDialog = null
                activity.finish()
            }
        }
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = getViewBinding()
        if (viewBinding != null) {
            val ivQuit = viewBinding.ivQuit
            bindClickListener(ivQuit) { clicked: View ->
                this.quitQuiz()
            }
            val tvThanks = viewBinding.tvThanks
            bindClickListener(tvThanks) { clicked: View ->
                this.quitQuiz()
            }
            val resume = viewBinding.resume
            bindClickListener(resume) { clicked: View ->
                val activity = this.activity
                if (activity != null && activity.isAlive && activity is QuizScreen) {
                    run {
                        activity.pendingDialog = null
                        // turn the stored start time into the elapsed time
                        if (AppUtils.cachedFlag && AppUtils.cachedLong > 0L) {
                            // For example, a start time of 1,000 with the clock at 61,000 stores
                            // 60,000. Clearing cachedFlag keeps a second resume from subtracting
                            // again.
                            AppUtils.cachedLong = System.currentTimeMillis() - AppUtils.cachedLong
                            AppUtils.cachedFlag = false
                            logLazy(LazyValueSupplier(4), LazyValueSupplier(3))
                        }
                    }
                }
                this.dismiss()
            }
            val running = QuizManager.isRunning
            val firstSwitch = viewBinding.firstSwitch
            // Both switches are set before their listeners are attached, so setting the initial
            // state does not trigger SettingsToggleListener.
            firstSwitch.isChecked = running
            val paused = QuizManager.isPaused
            val secondSwitch = viewBinding.secondSwitch
            secondSwitch.isChecked = paused
            firstSwitch.setOnCheckedChangeListener(SettingsToggleListener(0))
            secondSwitch.setOnCheckedChangeListener(SettingsToggleListener(1))
        }
        // Back presses and outside touches cannot close the dialog, so only its buttons dismiss
        // it.
        this.setCancelable(false)
    }
}
