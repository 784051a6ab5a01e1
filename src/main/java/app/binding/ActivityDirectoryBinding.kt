/*
 * Gives the directory screen's views as typed fields; ActivityDirectoryBindingFactory finds and
 * builds them, and inflate only delegates to it. Each of the three tabs has a layout, a sign view
 * and a text view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.directory.ActivityDirectoryBindingFactory

/**
 * Views of activity_directory_layout, bound by ActivityDirectoryBindingFactory in its lookup order;
 * the tabs are book (history*), chapter (page*) and verse (directory*).
 */
class ActivityDirectoryBinding(
    private val rootView: ConstraintLayout,
    val btnBack: ImageView,
    val viewPager: ViewPager2,
    val tabSearch: ConstraintLayout,
    val toolBarBookSign: View,
    val tvTabSearch: TextView,
    val tabChapter: ConstraintLayout,
    val toolBarChapterSign: View,
    val tvTabChapter: TextView,
    val tabRow: ConstraintLayout,
    val toolBarRowSign: View,
    val tvTabRow: TextView,
) : ViewBinding {
    /**
     * Returns the root layout as a ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java call ActivityDirectoryBinding.inflate(inflater) without going
         * through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDirectoryBinding = ActivityDirectoryBindingFactory(inflater)
    }
}
