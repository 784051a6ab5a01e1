/*
 * Holds the reading screen's views as fields, so callers reach them without lookups. The root
 * layout stays private and is exposed only through getRoot.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.progressindicator.CircularProgressIndicator

/** The views of fragment_read, in app.chapters.ReadBindingInflater's order. */
class FragmentReadBinding(
    private val rootView: ConstraintLayout,
    val indicator: CircularProgressIndicator,
    val mainContent: ConstraintLayout,
    val nextButton: AppCompatImageView,
    val pager: ViewPager2,
    val previousButton: ImageView,
    val secondButton: ImageView,
    val separationView: View,
    val titleText: TextView,
    val pageCountText: TextView,
    val viewId1: ConstraintLayout,
) : ViewBinding {
    /**
     * Returns ConstraintLayout, a narrower type than ViewBinding's View, which Kotlin allows for
     * an override. Callers get the layout type without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
