/*
 * Inflates the quiz game layout and builds its binding, checking that every required child view
 * exists before any is used. The lookups are nested in a fixed order. Before each lookup,
 * missingId is set to the id about to be searched. If a lookup returns null, control falls out of
 * the nesting to the end, where that id becomes a resource name in the exception. The binding is
 * built, with the root and the views it keeps, only when every lookup succeeds.
 */
package app.quiz

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import androidx.viewbinding.ViewBindings
import app.binding.QuizGameBinding
import com.garbetro.lannbible.widget.QuizAnswerItem

/**
 * A stateless singleton, so one instance can serve wherever a function from LayoutInflater to
 * binding is expected.
 */
internal object QuizGameBindingFactory : (LayoutInflater) -> QuizGameBinding {

    /**
     * Each call inflates a new view tree, and nothing is cached between calls.
     */
    override fun invoke(inflater: LayoutInflater): QuizGameBinding {
        // With a null parent and attachToRoot set to false, inflate returns the layout's own root
        // unattached, and the root's layout parameters are not applied against any parent. The
        // caller must add the view to a window or parent itself.
        val rootView = inflater.inflate(2131558446, null, false)
        // Starts at the first id searched, so the value is correct even if the first lookup fails.
        // Every later step overwrites it before its own search.
        var missingId = 2131361876

        // findChildViewById searches the descendants of rootView, not only its direct children.
        // The nullable cast gives null only when nothing is found. A view of another type throws
        // ClassCastException here instead of the named NullPointerException.
        val adSlot = ViewBindings.findChildViewById<View>(rootView, 2131361876) as LinearLayout?
        if (adSlot != null) {
            // Lookups follow a fixed order and only the first missing view is reported. If several
            // views are absent, the ones after it are never searched.
            missingId = 2131362421
            // This view is kept as a plain View, as are timerBtn, reloadBtn and quizIndicator, so
            // their type is not enforced.
            val containerQuiz = ViewBindings.findChildViewById<View>(rootView, 2131362421)
            if (containerQuiz != null) {
                missingId = 2131362432
                val coinsContainer = ViewBindings.findChildViewById<View>(rootView, 2131362432) as LinearLayout?
                if (coinsContainer != null) {
                    missingId = 2131362446
                    val questionPanel = ViewBindings.findChildViewById<View>(rootView, 2131362446) as LinearLayout?
                    if (questionPanel != null) {
                        missingId = 2131362448
                        // The header must be a ConstraintLayout. The root must be one too, and it
                        // is cast only when the binding is created, after all lookups pass.
                        val quizHeader = ViewBindings.findChildViewById<View>(rootView, 2131362448) as ConstraintLayout?
                        if (quizHeader != null) {
                            missingId = 2131362659
                            val timerBtn = ViewBindings.findChildViewById<View>(rootView, 2131362659)
                            if (timerBtn != null) {
                                missingId = 2131362660
                                val reloadBtn = ViewBindings.findChildViewById<View>(rootView, 2131362660)
                                if (reloadBtn != null) {
                                    missingId = 2131362661
                                    val quizIndicator = ViewBindings.findChildViewById<View>(rootView, 2131362661)
                                    if (quizIndicator != null) {
                                        missingId = 2131362878
                                        // clockIcon, coinIcon, retryIcon and quizSpinner are kept
                                        // as AppCompatImageView, but the two image views checked
                                        // between them are not kept.
                                        val clockIcon = ViewBindings.findChildViewById<View>(rootView, 2131362878) as AppCompatImageView?
                                        if (clockIcon != null) {
                                            missingId = 2131362901
                                            val coinIcon = ViewBindings.findChildViewById<View>(rootView, 2131362901) as AppCompatImageView?
                                            if (coinIcon != null) {
                                                missingId = 2131362902
                                                // If this view is missing, the build still stops
                                                // with its name, even though the binding does not
                                                // keep it.
                                                if ((ViewBindings.findChildViewById<View>(rootView, 2131362902) as AppCompatImageView?) != null) {
                                                    missingId = 2131362922
                                                    val retryIcon = ViewBindings.findChildViewById<View>(rootView, 2131362922) as AppCompatImageView?
                                                    if (retryIcon != null) {
                                                        missingId = 2131362923
                                                        if ((ViewBindings.findChildViewById<View>(rootView, 2131362923) as AppCompatImageView?) != null) {
                                                            missingId = 2131362926
                                                            val quizSpinner = ViewBindings.findChildViewById<View>(rootView, 2131362926) as AppCompatImageView?
                                                            if (quizSpinner != null) {
                                                                missingId = 2131363427
                                                                // The three answer slots must be QuizAnswerItem
                                                                // views, and a different class under the same id
                                                                // fails at the cast.
                                                                val optionSlot1 = ViewBindings.findChildViewById<View>(rootView, 2131363427) as QuizAnswerItem?
                                                                if (optionSlot1 != null) {
                                                                    missingId = 2131363428
                                                                    val optionSlot2 = ViewBindings.findChildViewById<View>(rootView, 2131363428) as QuizAnswerItem?
                                                                    if (optionSlot2 != null) {
                                                                        missingId = 2131363429
                                                                        val optionSlot3 = ViewBindings.findChildViewById<View>(rootView, 2131363429) as QuizAnswerItem?
                                                                        if (optionSlot3 != null) {
                                                                            missingId = 2131363441
                                                                            // Text views are cast to AppCompatTextView, so any
                                                                            // view not of that class under these ids throws
                                                                            // ClassCastException.
                                                                            val headerTitle = ViewBindings.findChildViewById<View>(rootView, 2131363441) as AppCompatTextView?
                                                                            if (headerTitle != null) {
                                                                                missingId = 2131363466
                                                                                val timerTitle = ViewBindings.findChildViewById<View>(rootView, 2131363466) as AppCompatTextView?
                                                                                if (timerTitle != null) {
                                                                                    missingId = 2131363467
                                                                                    val reloadTitle = ViewBindings.findChildViewById<View>(rootView, 2131363467) as AppCompatTextView?
                                                                                    if (reloadTitle != null) {
                                                                                        missingId = 2131363501
                                                                                        val indicatorText = ViewBindings.findChildViewById<View>(rootView, 2131363501) as AppCompatTextView?
                                                                                        if (indicatorText != null) {
                                                                                            missingId = 2131363513
                                                                                            val coinText = ViewBindings.findChildViewById<View>(rootView, 2131363513) as AppCompatTextView?
                                                                                            if (coinText != null) {
                                                                                                missingId = 2131363522
                                                                                                val questionText = ViewBindings.findChildViewById<View>(rootView, 2131363522) as AppCompatTextView?
                                                                                                if (questionText != null) {
                                                                                                    missingId = 2131363523
                                                                                                    if ((ViewBindings.findChildViewById<View>(rootView, 2131363523) as AppCompatTextView?) != null) {
                                                                                                        missingId = 2131363524
                                                                                                        // This is the last check. Only past it are all views
                                                                                                        // known to exist, and only then is the binding
                                                                                                        // returned.
                                                                                                        if ((ViewBindings.findChildViewById<View>(rootView, 2131363524) as AppCompatTextView?) != null) {
                                                                                                            // The argument order must match the binding
                                                                                                            // constructor. The four views that were only checked
                                                                                                            // are left out.
                                                                                                            return QuizGameBinding(rootView as ConstraintLayout, adSlot, containerQuiz, coinsContainer, questionPanel, quizHeader, timerBtn, reloadBtn, quizIndicator, clockIcon, coinIcon, retryIcon, quizSpinner, optionSlot1, optionSlot2, optionSlot3, headerTitle, timerTitle, reloadTitle, indicatorText, coinText, questionText)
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
        // Reached only when a lookup returned null, and missingId then holds that lookup's id.
        // getResourceName gives a package:type/entry name, or throws Resources.NotFoundException
        // for an unknown id.
        val resourceName = rootView.resources.getResourceName(missingId)
        // The failure names the missing view at creation instead of failing later when the view is
        // first used.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
