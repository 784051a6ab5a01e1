/*
 * Inflates the level-change result layout used by QuizFragment and builds a QuizLevelChangeBinding
 * from it. Each required child is looked up in a fixed order. The lookups are nested, so each runs
 * only after the previous view was found. The first absent view ends the chain and produces an
 * exception naming it. Some views are required only to exist and never reach the binding.
 */
package app.quiz

import com.garbetro.lannbible.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.QuizLevelChangeBinding
import android.view.View
import androidx.viewbinding.ViewBindings

object QuizLevelChangeBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, QuizLevelChangeBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizLevelChangeBinding {
        // Passing parent with false lets the inflater build layout params from it while adding
        // nothing; a null parent gives none.
        val root = inflater.inflate(R.layout.fragment_quiz_level_change, parent, false)
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before any view is checked.
            parent!!.addView(root)
        }
        // missingId is set just before each lookup, so when a lookup fails it already holds that
        // view's ID; the code after the chain turns it into a resource name.
        var missingId = R.id.cl_content
        // cl_content, gl_top and gl_bottom are checked for presence only; none of them is passed
        // to the binding.
        if ((ViewBindings.findChildViewById<View>(root, R.id.cl_content) as ConstraintLayout?) != null) {
            missingId = R.id.gl_top
            if ((ViewBindings.findChildViewById<View>(root, R.id.gl_top) as Guideline?) != null) {
                missingId = R.id.gl_bottom
                if ((ViewBindings.findChildViewById<View>(root, R.id.gl_bottom) as Guideline?) != null) {
                    missingId = R.id.iv_status
                    // Each lookup result is cast to the expected class, so a view with the right
                    // ID but a different type throws ClassCastException rather than the
                    // missing-view error.
                    val imageView = ViewBindings.findChildViewById<View>(root, R.id.iv_status) as ImageView?
                    if (imageView != null) {
                        missingId = R.id.iv_badge
                        val imageView2 = ViewBindings.findChildViewById<View>(root, R.id.iv_badge) as AppCompatImageView?
                        if (imageView2 != null) {
                            missingId = R.id.iv_stars_1
                            // iv_stars_1, iv_stars_2 and iv_stars_3 are required in that order,
                            // interleaved with iv_check, but none of them is kept.
                            if ((ViewBindings.findChildViewById<View>(root, R.id.iv_stars_1) as AppCompatImageView?) != null) {
                                missingId = R.id.iv_check
                                val imageView3 = ViewBindings.findChildViewById<View>(root, R.id.iv_check) as ImageView?
                                if (imageView3 != null) {
                                    missingId = R.id.iv_stars_2
                                    if ((ViewBindings.findChildViewById<View>(root, R.id.iv_stars_2) as AppCompatImageView?) != null) {
                                        missingId = R.id.iv_stars_3
                                        if ((ViewBindings.findChildViewById<View>(root, R.id.iv_stars_3) as AppCompatImageView?) != null) {
                                            missingId = R.id.llc_btn_1
                                            // llc_btn_1 is the button row that QuizFragment binds
                                            // to click type 1 or 3, depending on the branch.
                                            val linearLayoutCompat = ViewBindings.findChildViewById<View>(root, R.id.llc_btn_1) as LinearLayoutCompat?
                                            if (linearLayoutCompat != null) {
                                                missingId = R.id.progress_bar
                                                // QuizFragment sets this bar's maximum to 6 on a
                                                // wrong answer and to 60 on a right one.
                                                val progressBar = ViewBindings.findChildViewById<View>(root, R.id.progress_bar) as ProgressBar?
                                                if (progressBar != null) {
                                                    // The root is cast only after progress_bar is found,
                                                    // so a root that is not a ConstraintLayout surfaces
                                                    // as ClassCastException after the earlier checks
                                                    // pass.
                                                    val rootLayout = root as ConstraintLayout
                                                    missingId = R.id.iv_coin
                                                    // iv_coin and tv_coin_label are the pair
                                                    // QuizFragment shows on a right answer and hides on
                                                    // a wrong one.
                                                    val imageView4 = ViewBindings.findChildViewById<View>(root, R.id.iv_coin) as ImageView?
                                                    if (imageView4 != null) {
                                                        missingId = R.id.tv_coin_label
                                                        val appCompatTextView = ViewBindings.findChildViewById<View>(root, R.id.tv_coin_label) as AppCompatTextView?
                                                        if (appCompatTextView != null) {
                                                            missingId = R.id.tv_message
                                                            val appCompatTextView2 = ViewBindings.findChildViewById<View>(root, R.id.tv_message) as AppCompatTextView?
                                                            if (appCompatTextView2 != null) {
                                                                missingId = R.id.tv_action
                                                                // tv_action is the main action text; QuizFragment
                                                                // sets either a skip label or a spanned total on it
                                                                // and binds a click to it.
                                                                val appCompatTextView3 = ViewBindings.findChildViewById<View>(root, R.id.tv_action) as AppCompatTextView?
                                                                if (appCompatTextView3 != null) {
                                                                    missingId = R.id.tv_level_3
                                                                    // The level labels are checked from 3 down to 1;
                                                                    // QuizFragment fills them with the stage's three
                                                                    // checkpoint numbers.
                                                                    val appCompatTextView4 = ViewBindings.findChildViewById<View>(root, R.id.tv_level_3) as AppCompatTextView?
                                                                    if (appCompatTextView4 != null) {
                                                                        missingId = R.id.tv_level_2
                                                                        val appCompatTextView5 = ViewBindings.findChildViewById<View>(root, R.id.tv_level_2) as AppCompatTextView?
                                                                        if (appCompatTextView5 != null) {
                                                                            missingId = R.id.tv_level_1
                                                                            val appCompatTextView6 = ViewBindings.findChildViewById<View>(root, R.id.tv_level_1) as AppCompatTextView?
                                                                            if (appCompatTextView6 != null) {
                                                                                missingId = R.id.tv_gold_count
                                                                                // tv_gold_count is both set directly and animated
                                                                                // through its tag, so its type must stay
                                                                                // AppCompatTextView.
                                                                                val appCompatTextView7 = ViewBindings.findChildViewById<View>(root, R.id.tv_gold_count) as AppCompatTextView?
                                                                                if (appCompatTextView7 != null) {
                                                                                    missingId = R.id.tv_quit
                                                                                    // tv_quit is cast to ImageView, so the layout must
                                                                                    // declare it as an ImageView or a subclass;
                                                                                    // QuizFragment binds the quit click to it.
                                                                                    val imageView5 = ViewBindings.findChildViewById<View>(root, R.id.tv_quit) as ImageView?
                                                                                    if (imageView5 != null) {
                                                                                        missingId = R.id.tv_result_label
                                                                                        val appCompatTextView8 = ViewBindings.findChildViewById<View>(root, R.id.tv_result_label) as AppCompatTextView?
                                                                                        if (appCompatTextView8 != null) {
                                                                                            missingId = R.id.tv_result_title
                                                                                            // tv_result_title is the last check; reaching its
                                                                                            // success branch means every required view was
                                                                                            // found.
                                                                                            val appCompatTextView9 = ViewBindings.findChildViewById<View>(root, R.id.tv_result_title) as AppCompatTextView?
                                                                                            if (appCompatTextView9 != null) {
                                                                                                // The same root ConstraintLayout fills two of the
                                                                                                // constructor's parameters; the arguments follow the
                                                                                                // constructor's order, not the lookup order.
                                                                                                return QuizLevelChangeBinding(rootLayout, imageView, imageView2, imageView3, linearLayoutCompat, progressBar, rootLayout, imageView4, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, imageView5, appCompatTextView8, appCompatTextView9)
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
        // Reached only when some lookup returned null; getResourceName gives the package-qualified
        // name of missingId, so a missing iv_coin reports that full name in the
        // NullPointerException.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
