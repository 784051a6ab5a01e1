package app.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of fragment_quiz_earn_coin, the coin reward dialog: the watch button (ll_btn), the close
 * image (progress_img), the coin amount (tv_cta) and the title (tv_time).
 */
class QuizDialogBinding(
    private val root: FrameLayout,
    val clWatch: LinearLayout,
    val ivClose: ImageView,
    val tvCoinCount: TextView,
    val tvTitle: TextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = root
}
