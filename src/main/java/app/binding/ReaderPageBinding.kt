/*
 * Builds and holds the reading page's views: a progress indicator, the page pager, title and page
 * count texts, next/previous and play buttons, the controls panel and a close view. inflate finds
 * each one by id and fails at once on any missing view. The getter aliases give callers
 * alternative names for the same view instances.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.util.ViewFinder
import com.garbetro.lannbible.R
import com.google.android.material.progressindicator.CircularProgressIndicator

/** Views of fragment_read for app.chapters.ReaderPageFragment and its callbacks. */
class ReaderPageBinding(
    private val rootView: ConstraintLayout,
    val indicator: CircularProgressIndicator,
    val pager: ViewPager2,
    val titleText: TextView,
    val pageCountText: TextView,
    val next: ImageView,
    val prev: ImageView,
    val playButton: ImageView,
    val controls: ConstraintLayout,
    val close: View,
) : ViewBinding {
    /** The playback progress is shown on the indicator, the chapter title on titleText. */
    val playbackBar get() = indicator
    /**
     * Both title and the titleBar below return the same titleText view.
     */
    val title get() = titleText
    /** The bars a scroll slides away: the title, the playback controls and the play button. */
    val titleBar get() = titleText
    /**
     * Returns the controls panel, the same instance as controls.
     */
    val bottomBar get() = controls
    /**
     * Returns the play button, the same instance as playButton.
     */
    val floatingView get() = playButton

    /**
     * Returns the private root, already cast to ConstraintLayout in inflate.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Holds the only construction route, which finds every view by id.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ReaderPageBinding {
            // Inflates without attaching to the parent, even when attach is true. The parent is
            // still passed in, so the root gets layout params from it.
            val root = inflater.inflate(R.layout.fragment_read, parent, false)
            // Attaches afterwards only when asked. With attach true but a null parent, the root
            // comes back detached.
            if (attach) parent?.addView(root)
            // Local finder: T is inferred from each constructor parameter. A missing id throws
            // NullPointerException naming the resource, so no partial binding is built.
            fun <T : View> find(id: Int): T = ViewFinder.findChild(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Layout ids differ from property names: nextButton is next, previousButton is prev,
            // secondButton is playButton, main_content is controls and viewId1 is close. The root
            // cast throws if the layout's root is not a ConstraintLayout.
            return ReaderPageBinding(
                root as ConstraintLayout, find(R.id.indicator), find(R.id.pager), find(R.id.titleText),
                find(R.id.pageCountText), find(R.id.nextButton), find(R.id.previousButton), find(R.id.secondButton),
                find(R.id.main_content), find(R.id.viewId1),
            )
        }
    }
}
