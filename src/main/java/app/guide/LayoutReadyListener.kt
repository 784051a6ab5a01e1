/*
 * Waits for a layout pass that gives a view its size, then starts work that needs that size,
 * chosen by kind: the dispatch progress animation (0), the privacy guide progress (1) or quiz
 * answer sizing (any other). Each branch removes the listener before acting so the work runs once,
 * but only while the host is alive; a dead host leaves the listener registered.
 */
package app.guide

import android.view.ViewTreeObserver
import app.binding.ActivityPrivacySplashBinding
import app.binding.QuizGameBinding
import app.chat.MultiActionSupplier
import app.main.AppProvider
import android.widget.LinearLayout
import app.network.ignoreTag as onTag
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import com.garbetro.lannbible.quiz.QuizGameActivity

class LayoutReadyListener(private val state: Any?, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val state = state
        val kind = kind
        when(kind) {
            0 -> {
                state as OSDispatchActivity
                if (ActivityUtils.isAlive(state)) {
                    // The track width passed on is only non-zero after layout, which is why this
                    // waits for the callback.
                    state.viewBinding.vProgressTrack.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    state.startProgressAnimation(state.viewBinding.vProgressTrack.width)
                }
            }

            1 -> {
                state as PrivacyGuideActivity
                if (ActivityUtils.isAlive(state)) {
                    val bindingRoot = state.getViewBinding() as ActivityPrivacySplashBinding
                    bindingRoot.vwProgressBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val bindingRoot2 = state.getViewBinding() as ActivityPrivacySplashBinding
                    state.startProgress(bindingRoot2.vwProgressBg.width)
                }
            }

            else -> {
                state as QuizGameActivity
                if (ActivityUtils.isAlive(state)) {
                    val bindingRoot = state.getViewBinding() as QuizGameBinding
                    bindingRoot.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onTag(MultiActionSupplier(state, 28), AppProvider(28))
                    // Both heights must be positive, which also keeps the division below from
                    // using zero.
                    if (bindingRoot.rootLayout.getHeight() > 0 && bindingRoot.questionPanel.getHeight() > 0) {
                        val panelHeight: Int = bindingRoot.questionPanel.getHeight()
                        // Example: a 120 px panel in a 1000 px root gives 0.12, below 0.15, so an
                        // answer height of 150 px becomes (150 * 0.67).toInt() = 100.
                        val heightRatio = panelHeight * 1.0 / bindingRoot.rootLayout.getHeight()
                        // Shrink the answer items when the panel takes too little of the screen
                        if (heightRatio < 0.15) {
                            val answersPager = state.tvAnswers
                            for (appCompatTextView in answersPager) {
                                var layoutParams = appCompatTextView.layoutParams
                                // Only items inside a LinearLayout are resized; the others keep
                                // their params.
                                if (layoutParams is LinearLayout.LayoutParams) {
                                    layoutParams = layoutParams as LinearLayout.LayoutParams
                                } else {
                                    layoutParams = null
                                }
                                if (layoutParams != null) {
                                    layoutParams.height = (layoutParams.height * 0.67).toInt()
                                    appCompatTextView.setLayoutParams(layoutParams)
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
