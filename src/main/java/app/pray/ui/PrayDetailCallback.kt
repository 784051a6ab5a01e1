/*
 * Handles prayer-detail events chosen by index: filling text views from loaded prayer data,
 * recording a Boolean that can hide the placeholder image, starting the Lottie animation, or
 * calling sharePrayer with its own analytics event for each of three copy buttons. Every branch
 * acts on the given PrayActivity and returns Unit.
 */
package app.pray.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ads2.ActionFunction
import animation.AnimatorCallback
import app.base.AnalyticsTracker
import app.daily.PrayUiData
import app.pray.MainOpenCheckAction
import app.pray.MainViewModel
import app.network.bindClickListener
import com.garbetro.lannbible.module.pray.PrayActivity
import kotlinx.coroutines.launch

class PrayDetailCallback(
    val activity: PrayActivity,
    val index: Int,
) : (Any?) -> Any {
    override fun invoke(o: Any?): Any = when (index) {
        0 -> {
            // Stored on the activity before display so later share actions read the same data; a
            // null value clears every text view below.
            val prayerData = o as PrayUiData?
            activity.shareData = prayerData
            (activity.getViewBinding())
                .apply {
                    with(prayerData) {
                        // The outline views and the main views both show daily as body and index
                        // as title, so the two layouts stay in sync.
                        tvOutlineContent.setText(this?.daily)
                        tvOutlineTitle.setText(this?.index)
                        tvContent.setText(this?.daily)
                        tvTitle.setText(this?.index)
                        tvPray.setText(this?.content)
                        tvInspiration.setText(this?.inspiration)
                    }
                }
            Unit
        }

        1 -> {
            val loaded = o as Boolean
            activity.isAdShowing = loaded
            // The placeholder is only hidden on true; false leaves its visibility unchanged.
            if (loaded) {
                (activity.getViewBinding()).ivPlaceholder.setVisibility(View.INVISIBLE)
            }
            activity.viewModel.viewModelScope.launch { MainOpenCheckAction() }
            Unit
        }

        2 -> {
            val view2 = o as View
            activity.isBackBlocked = true
            (activity.getViewBinding()).llLottie.setVisibility(View.VISIBLE)
            (activity.getViewBinding()).llLottie.bindClickListener(ActionFunction(6))
            val listener2 = AnimatorCallback(activity, 3)
            (activity.getViewBinding()).lottieView.addAnimatorListener(listener2)
            (activity.getViewBinding()).lottieView.playAnimation()
            Unit
        }

        3 -> {
            val view3 = o as View
            activity.sharePrayer()
            AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_card_copy_click")
            Unit
        }

        4 -> {
            val view4 = o as View
            activity.sharePrayer()
            AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_inspiration_copy_click")
            Unit
        }

        else -> {
            // Any index other than 0 to 4 lands here, so an unexpected index logs a pray copy
            // click.
            val view5 = o as View
            activity.sharePrayer()
            AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_pray_copy_click")
            Unit
        }
    }
}
