/*
 * Inflates the in-prayer loading layout without a parent and binds its Lottie loader and progress
 * bar, using the same nested-lookup pattern. id is set before each of the three lookups. The first
 * lookup that comes back null gives the ID named in the thrown NullPointerException.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.InPrayerBinding
import app.util.ViewFinder as ViewLookup
import com.airbnb.lottie.LottieAnimationView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.HorizontalProgressBar

internal object InPrayerBindingInflater {
    fun inflate(layoutInflater: LayoutInflater): InPrayerBinding {
        val layout: View = layoutInflater.inflate(R.layout.activity_in_prayer, null as ViewGroup?, false)
        var id: Int = R.id.lottieLoading
        val lottieLoading = ViewLookup.findChildViewById(id, layout) as LottieAnimationView?
        if (lottieLoading != null) {
            id = R.id.progressBar
            val progressBar = ViewLookup.findChildViewById(id, layout) as HorizontalProgressBar?
            if (progressBar != null) {
                id = R.id.tvLoading
                // tvLoading must exist but is not handed to InPrayerBinding. The layout's top
                // element must be a ConstraintLayout for the cast below.
                if (ViewLookup.findChildViewById(id, layout) as TextView? != null) {
                    return InPrayerBinding(layout as ConstraintLayout, lottieLoading, progressBar)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + layout.getResources().getResourceName(id))
    }
}
