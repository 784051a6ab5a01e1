package app.quiz

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewFinder
import com.garbetro.lannbible.databinding.ActivityQuizGameBinding
import com.garbetro.lannbible.widget.QuizAnswerItem

/**
 * Builds the binding by hand. Every required view is looked up in a fixed order, and the first
 * absent one stops construction with an exception.
 */
internal object QuizGameBindingFactory : (LayoutInflater) -> ActivityQuizGameBinding {

    override fun invoke(inflater: LayoutInflater): ActivityQuizGameBinding {
        // Inflated with no parent and without attaching, so the caller places the root view. The
        // root must be a ConstraintLayout or the final cast fails.
        val rootView = inflater.inflate(2131558446, null, false)
        // missingId always holds the ID about to be looked up. On failure the message therefore
        // names the first view that was not found.
        var missingId = 2131361876

        val adSlot = ViewFinder.findChild(2131361876, rootView) as LinearLayout?
        if (adSlot != null) {
            missingId = 2131362421
            val containerQuiz = ViewFinder.findChild(2131362421, rootView)
            if (containerQuiz != null) {
                missingId = 2131362432
                val coinsContainer = ViewFinder.findChild(2131362432, rootView) as LinearLayout?
                if (coinsContainer != null) {
                    missingId = 2131362446
                    // This view is required but not kept in the binding, because only its presence
                    // is checked.
                    if ((ViewFinder.findChild(2131362446, rootView) as LinearLayout?) != null) {
                        missingId = 2131362448
                        val quizHeader = ViewFinder.findChild(2131362448, rootView) as ConstraintLayout?
                        if (quizHeader != null) {
                            missingId = 2131362659
                            val timerBtn = ViewFinder.findChild(2131362659, rootView)
                            if (timerBtn != null) {
                                missingId = 2131362660
                                val reloadBtn = ViewFinder.findChild(2131362660, rootView)
                                if (reloadBtn != null) {
                                    missingId = 2131362661
                                    val quizIndicator = ViewFinder.findChild(2131362661, rootView)
                                    if (quizIndicator != null) {
                                        missingId = 2131362878
                                        val clockIcon = ViewFinder.findChild(2131362878, rootView) as AppCompatImageView?
                                        if (clockIcon != null) {
                                            missingId = 2131362901
                                            val coinIcon = ViewFinder.findChild(2131362901, rootView) as AppCompatImageView?
                                            if (coinIcon != null) {
                                                missingId = 2131362902
                                                // Presence is checked only, as above.
                                                if ((ViewFinder.findChild(2131362902, rootView) as AppCompatImageView?) != null) {
                                                    missingId = 2131362922
                                                    val retryIcon = ViewFinder.findChild(2131362922, rootView) as AppCompatImageView?
                                                    if (retryIcon != null) {
                                                        missingId = 2131362923
                                                        // Presence is checked only, as above.
                                                        if ((ViewFinder.findChild(2131362923, rootView) as AppCompatImageView?) != null) {
                                                            missingId = 2131362926
                                                            val quizSpinner = ViewFinder.findChild(2131362926, rootView) as AppCompatImageView?
                                                            if (quizSpinner != null) {
                                                                missingId = 2131363427
                                                                val optionSlot1 = ViewFinder.findChild(2131363427, rootView) as QuizAnswerItem?
                                                                if (optionSlot1 != null) {
                                                                    missingId = 2131363428
                                                                    val optionSlot2 = ViewFinder.findChild(2131363428, rootView) as QuizAnswerItem?
                                                                    if (optionSlot2 != null) {
                                                                        missingId = 2131363429
                                                                        val optionSlot3 = ViewFinder.findChild(2131363429, rootView) as QuizAnswerItem?
                                                                        if (optionSlot3 != null) {
                                                                            missingId = 2131363441
                                                                            val headerTitle = ViewFinder.findChild(2131363441, rootView) as AppCompatTextView?
                                                                            if (headerTitle != null) {
                                                                                missingId = 2131363466
                                                                                val timerTitle = ViewFinder.findChild(2131363466, rootView) as AppCompatTextView?
                                                                                if (timerTitle != null) {
                                                                                    missingId = 2131363467
                                                                                    val reloadTitle = ViewFinder.findChild(2131363467, rootView) as AppCompatTextView?
                                                                                    if (reloadTitle != null) {
                                                                                        missingId = 2131363501
                                                                                        val indicatorText = ViewFinder.findChild(2131363501, rootView) as AppCompatTextView?
                                                                                        if (indicatorText != null) {
                                                                                            missingId = 2131363513
                                                                                            val coinText = ViewFinder.findChild(2131363513, rootView) as AppCompatTextView?
                                                                                            if (coinText != null) {
                                                                                                missingId = 2131363522
                                                                                                val questionText = ViewFinder.findChild(2131363522, rootView) as AppCompatTextView?
                                                                                                if (questionText != null) {
                                                                                                    missingId = 2131363523
                                                                                                    // This lookup and the next one are presence checks
                                                                                                    // only.
                                                                                                    if ((ViewFinder.findChild(2131363523, rootView) as AppCompatTextView?) != null) {
                                                                                                        missingId = 2131363524
                                                                                                        if ((ViewFinder.findChild(2131363524, rootView) as AppCompatTextView?) != null) {
                                                                                                            // The argument order must match the binding
                                                                                                            // constructor. The five views that were only checked
                                                                                                            // are left out.
                                                                                                            return ActivityQuizGameBinding(rootView as ConstraintLayout, adSlot, containerQuiz, coinsContainer, quizHeader, timerBtn, reloadBtn, quizIndicator, clockIcon, coinIcon, retryIcon, quizSpinner, optionSlot1, optionSlot2, optionSlot3, headerTitle, timerTitle, reloadTitle, indicatorText, coinText, questionText)
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws if the ID has no resource name, which would replace the
        // NullPointerException below.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
