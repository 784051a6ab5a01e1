/*
 * Holds the answer-result dialog's views: status, badge and check images, the three level labels,
 * the coin and gold counts, a progress bar, and the action and quit controls. Nothing is looked up
 * here; every view arrives through the constructor.
 */
package app.binding

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of fragment_quiz_level_change, the answer-result dialog; built by
 * QuizLevelChangeBindingFactory.
 */
class QuizLevelChangeBinding(
    private val root: ConstraintLayout,
    val ivStatus: ImageView,
    val ivBadge: AppCompatImageView,
    val ivCheck: ImageView,
    val llcBtn1: LinearLayoutCompat,
    val progressBar: ProgressBar,
    val rootLayout: ConstraintLayout,
    val ivCoin: ImageView,
    val tvCoinLabel: AppCompatTextView,
    val tvMessage: AppCompatTextView,
    val tvAction: AppCompatTextView,
    val tvLevel3: AppCompatTextView,
    val tvLevel2: AppCompatTextView,
    val tvLevel1: AppCompatTextView,
    val tvGoldCount: AppCompatTextView,
    val tvQuit: ImageView,
    val tvResultLabel: AppCompatTextView,
    val tvResultTitle: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the private root parameter. It is a separate argument from the public rootLayout,
     * and the constructor does not check whether the two are the same view.
     */
    override fun getRoot(): ConstraintLayout = root
}
