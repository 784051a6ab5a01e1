/*
 * Inflates the directory screen layout and binds its root and eleven child views into an
 * ActivityDirectoryBinding. Each view is looked up with ViewFinder in a fixed order, and each
 * lookup sits inside the previous null check, so the binding is built only when every view is
 * found. Before each lookup, id is set to the view being sought. On the first null the nesting
 * falls through, and the exception names that id.
 */
package app.directory

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityDirectoryBinding
import com.garbetro.lannbible.R
import app.util.ViewFinder

object ActivityDirectoryBindingFactory : (LayoutInflater) -> ActivityDirectoryBinding {

    override fun invoke(inflater: LayoutInflater): ActivityDirectoryBinding {
        // Inflated with no parent and not attached, so the caller decides where the root goes.
        val view = inflater.inflate(R.layout.activity_directory_layout, null, false)
        // Id of the view being looked up, reported if it is missing.
        var id = R.id.iconView
        // The nullable cast throws ClassCastException if a view with this id exists but has
        // another type; only a missing view reaches the NullPointerException below.
        val iconView = ViewFinder.find(R.id.iconView, view) as ImageView?
        if (iconView != null) {
            id = R.id.pager
            val pager = ViewFinder.find(R.id.pager, view) as ViewPager2?
            if (pager != null) {
                id = R.id.historyButton
                val historyButton = ViewFinder.find(R.id.historyButton, view) as ConstraintLayout?
                if (historyButton != null) {
                    id = R.id.historyIndicator
                    // Indicators are kept as plain View, so any view type is accepted for them.
                    val historyIndicator: View? = ViewFinder.find(R.id.historyIndicator, view)
                    if (historyIndicator != null) {
                        id = R.id.historyText
                        val historyText = ViewFinder.find(R.id.historyText, view) as TextView?
                        if (historyText != null) {
                            id = R.id.pageButton
                            val pageButton = ViewFinder.find(R.id.pageButton, view) as ConstraintLayout?
                            if (pageButton != null) {
                                id = R.id.pageIndicator
                                val pageIndicator: View? = ViewFinder.find(R.id.pageIndicator, view)
                                if (pageIndicator != null) {
                                    id = R.id.pageText
                                    val pageText = ViewFinder.find(R.id.pageText, view) as TextView?
                                    if (pageText != null) {
                                        id = R.id.directoryButton
                                        val directoryButton = ViewFinder.find(R.id.directoryButton, view) as ConstraintLayout?
                                        if (directoryButton != null) {
                                            id = R.id.directoryIndicator
                                            val directoryIndicator: View? = ViewFinder.find(R.id.directoryIndicator, view)
                                            if (directoryIndicator != null) {
                                                id = R.id.directoryText
                                                val directoryText = ViewFinder.find(R.id.directoryText, view) as TextView?
                                                if (directoryText != null) {
                                                    // The root must be a ConstraintLayout; any other
                                                    // root type throws ClassCastException here, even
                                                    // after every child was found.
                                                    return ActivityDirectoryBinding(view as ConstraintLayout,
                                                        iconView, pager, historyButton, historyIndicator,
                                                        historyText, pageButton, pageIndicator, pageText,
                                                        directoryButton, directoryIndicator, directoryText)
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
        // Example: if pager is missing, id was set to R.id.pager just before that lookup, so the
        // message carries the pager's full "package:type/entry" name from getResourceName.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
