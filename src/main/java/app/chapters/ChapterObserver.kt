/*
 * Reacts to observed values for the read fragment, with type choosing the meaning. Type 0 takes an
 * IntArray of chapter index and row position and scrolls the list. Any other type takes a Boolean
 * that, when true, closes the tools dialog and clears the selection. A value of the wrong type
 * makes the cast throw.
 */
package app.chapters

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

class ChapterObserver(
    private val fragment: ReadFragment,
    private val type: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> { // Scroll request: chapter index and position
                val v = value as IntArray
                if (v.size >= 2) {
                    val mangaId = v[0]
                    val page = v[1]
                    // A negative chapter index applies to whatever chapter is shown.
                    if (mangaId == fragment.chapterIndex || mangaId < 0) {
                        val itemCount = fragment.adapter.chapters.size
                        // With no rows loaded yet the position is kept in currentPage instead;
                        // e.g. [2, 10] for chapter 2 before loading stores 10.
                        if (itemCount > 0) {
                            // An out-of-range position is ignored.
                            if (page in 0 until itemCount) {
                                (fragment.binding?.list?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(page, 0)
                            }
                        } else {
                            fragment.currentPage = page
                        }
                    }
                }
            }
            else -> {
                if (value as Boolean) {
                    fragment.readToolsDialog?.dismissAllowingStateLoss()
                    fragment.readToolsDialog = null
                    fragment.adapter.clearSelection()
                }
            }
        }
    }
}
