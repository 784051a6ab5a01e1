/*
 * Inflates the devotion result layout with no parent and builds its view binding after checking
 * twenty child IDs in a fixed order. Each lookup sits inside the previous one's null check. The
 * shared id variable is set just before each lookup. When a view is absent, control falls out of
 * every branch with id still naming the first missing view, and a NullPointerException carrying
 * its resource name is thrown. Only when all twenty are found does the root and ten of them go
 * into a DevotionResultBinding.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DevotionResultBinding
import app.util.ViewFinder as ViewLookup
import com.google.android.material.card.MaterialCardView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.widget.LayoutPrayerRecordView
import soldavan.multiplatform.NativeTemplateView

/**
 * Holds no state, so inflate can be called again for each new screen, and every call inflates a
 * fresh view tree.
 */
internal object DevotionResultBindingInflater {
    fun inflate(layoutInflater: LayoutInflater): DevotionResultBinding {
        // With no root and attachToRoot false, inflate returns the layout's own top view
        // unattached, and the caller places it. Layout params on that top element are not resolved
        // against any parent.
        val layout: View = layoutInflater.inflate(R.layout.activity_devotion_result, null as ViewGroup?, false)
        // id must be reassigned before its lookup and never after it, because the throw at the end
        // reads id to name the failed view. Moving an assignment past its lookup would report the
        // wrong ID.
        var id: Int = R.id.card_pray
        // The nullable cast turns a missing view into null, as in every lookup below. A view that
        // exists with a different class still throws ClassCastException instead of the
        // missing-view error.
        val cl_pray = ViewLookup.findChildViewById(id, layout) as MaterialCardView?
        if (cl_pray != null) {
            id = R.id.clQuiz
            val clQuiz = ViewLookup.findChildViewById(id, layout) as ConstraintLayout?
            if (clQuiz != null) {
                id = R.id.clButtons
                val clButtons = ViewLookup.findChildViewById(id, layout) as ConstraintLayout?
                if (clButtons != null) {
                    id = R.id.clFullAd
                    val clFullAd = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                    if (clFullAd != null) {
                        id = R.id.clFullAdBg
                        val clFullAdBg = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                        if (clFullAdBg != null) {
                            id = R.id.layoutPrayerRecord
                            val layoutPrayerRecord = ViewLookup.findChildViewById(id, layout) as LayoutPrayerRecordView?
                            if (layoutPrayerRecord != null) {
                                id = R.id.iv_ask
                                val iv_ask = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                                if (iv_ask != null) {
                                    id = R.id.iv_enter_next
                                    val iv_enter_next = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                                    if (iv_enter_next != null) {
                                        id = R.id.iv_exit_next
                                        val iv_exit_next = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                                        if (iv_exit_next != null) {
                                            id = R.id.iv_express_fail
                                            val iv_express_fail = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                                            if (iv_express_fail != null) {
                                                id = R.id.iv_express_suc
                                                val iv_express_suc = ViewLookup.findChildViewById(id, layout) as AppCompatImageView?
                                                if (iv_express_suc != null) {
                                                    id = R.id.iv_quiz
                                                    val iv_quiz = ViewLookup.findChildViewById(id, layout) as ImageView?
                                                    if (iv_quiz != null) {
                                                        id = R.id.nativeAdView
                                                        val nativeAdView = ViewLookup.findChildViewById(id, layout) as NativeTemplateView?
                                                        if (nativeAdView != null) {
                                                            id = R.id.option1_layout
                                                            val option1_layout = ViewLookup.findChildViewById(id, layout) as ConstraintLayout?
                                                            if (option1_layout != null) {
                                                                id = R.id.option2_layout
                                                                // option2_layout, tv_express_pay and tv_read_result
                                                                // here are only tested for presence and not passed
                                                                // on, as are card_pray, clFullAdBg and iv_ask
                                                                // through iv_express_suc above. Removing any of them
                                                                // from the layout still makes inflate throw.
                                                                if (ViewLookup.findChildViewById(id, layout) as RelativeLayout? != null) {
                                                                    id = R.id.tv_express_pay
                                                                    if (ViewLookup.findChildViewById(id, layout) as AppCompatTextView? != null) {
                                                                        id = R.id.tv_express_tag
                                                                        val tv_express_tag = ViewLookup.findChildViewById(id, layout) as AppCompatTextView?
                                                                        if (tv_express_tag != null) {
                                                                            id = R.id.tv_goto_prayer
                                                                            val tv_goto_prayer = ViewLookup.findChildViewById(id, layout) as AppCompatTextView?
                                                                            if (tv_goto_prayer != null) {
                                                                                id = R.id.tvQuiz
                                                                                val tvQuiz = ViewLookup.findChildViewById(id, layout) as AppCompatTextView?
                                                                                if (tvQuiz != null) {
                                                                                    id = R.id.tv_read_result
                                                                                    if (ViewLookup.findChildViewById(id, layout) as AppCompatTextView? != null) {
                                                                                        // Several arguments share a type: clQuiz, clButtons
                                                                                        // and option1_layout are all ConstraintLayouts, and
                                                                                        // there are three text views. Swapping two of them
                                                                                        // would still compile but bind the wrong views. The
                                                                                        // top element of the layout must be a
                                                                                        // ConstraintLayout, or this cast throws.
                                                                                        return DevotionResultBinding(layout as ConstraintLayout, clQuiz, clButtons, clFullAd, layoutPrayerRecord, iv_quiz, nativeAdView, option1_layout, tv_express_tag, tv_goto_prayer, tvQuiz)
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
        // getResourceName gives "package:type/entry", so the message reads like "Missing required
        // view with ID: com.garbetro.lannbible:id/clQuiz".
        val missingId = layout.getResources().getResourceName(id)
        // Reached only after some lookup returned null.
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
