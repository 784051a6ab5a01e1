package app.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import binding.QuizEarnCoinBinding
import app.util.ViewFinder as ViewLookup

/**
 * Inflates fragment_quiz_earn_coin and checks each required child in order. The first ID not found
 * is named in the thrown NullPointerException.
 */
object QuizEarnCoinBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, QuizEarnCoinBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizEarnCoinBinding {
        val root = inflater.inflate(R.layout.fragment_quiz_earn_coin, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        var missingId = R.id.ll_btn
        val linearLayout = ViewLookup.findChild(R.id.ll_btn, root) as LinearLayout?
        if (linearLayout != null) {
            missingId = R.id.progress_img
            val imageView = ViewLookup.findChild(R.id.progress_img, root) as ImageView?
            if (imageView != null) {
                missingId = R.id.iv_badge
                // iv_badge and tv_title are checked for presence but not stored in the binding.
                if ((ViewLookup.findChild(R.id.iv_badge, root) as ImageView?) != null) {
                    missingId = R.id.tv_cta
                    val textView = ViewLookup.findChild(R.id.tv_cta, root) as TextView?
                    if (textView != null) {
                        missingId = R.id.tv_time
                        val textView2 = ViewLookup.findChild(R.id.tv_time, root) as TextView?
                        if (textView2 != null) {
                            missingId = R.id.tv_title
                            if ((ViewLookup.findChild(R.id.tv_title, root) as TextView?) != null) {
                                // Unchecked cast: a root that is not a FrameLayout throws
                                // ClassCastException instead of the missing-view message.
                                return QuizEarnCoinBinding(root as FrameLayout, linearLayout, imageView, textView, textView2)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
