/*
 * Holds the quiz game screen's views: the question, the three answer items, the coin and hint
 * counters, level navigation and the tip panel. The companion's inflate passes the inflater to
 * QuizGameBindingFactory, which builds the binding. Unlike most bindings here, the root is a
 * public property.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.quiz.QuizGameBindingFactory
import com.garbetro.lannbible.widget.QuizAnswerItem

/**
 * Binding of activity_quiz_game; QuizGameBindingFactory looks the views up.
 */
class QuizGameBinding(
    val rootLayout: ConstraintLayout,
    val clHintCost: LinearLayout,
    val clTip: View,
    val container: LinearLayout,
    val questionPanel: LinearLayout,
    val contentView: ConstraintLayout,
    val levelNext: View,
    val levelPrev: View,
    val levelTab: View,
    val ivBack: AppCompatImageView,
    val ivHint: AppCompatImageView,
    val ivReward: AppCompatImageView,
    val ivSetting: AppCompatImageView,
    val answerOne: QuizAnswerItem,
    val answerTwo: QuizAnswerItem,
    val answerThree: QuizAnswerItem,
    val tvAdCoin: AppCompatTextView,
    val tvCoin: AppCompatTextView,
    val tvHintCnt: AppCompatTextView,
    val tvHintCost: AppCompatTextView,
    val tvQuestion: AppCompatTextView,
    val tvTipConfirm: AppCompatTextView
) : ViewBinding {
    /**
     * Returns rootLayout, which is also public, so the root can be reached either way.
     */
    override fun getRoot(): ConstraintLayout = rootLayout

    /**
     * Holds the single construction route for this binding.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): QuizGameBinding = QuizGameBindingFactory(inflater)
    }
}
