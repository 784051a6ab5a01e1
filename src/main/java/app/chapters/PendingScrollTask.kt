package app.chapters

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Posted once a chapter's rows are in the list (CallbackDispatcher kind 23): a jump that came while the
 * list was empty (ChapterObserver kept it in currentPage) is scrolled to now; out-of-range ones are ignored.
 */
class PendingScrollTask(private val fragment: ReadFragment, private val triple: Triple<*, *, *>) : Runnable {
    override fun run() {
        val page = fragment.currentPage
        if (page in 0 until (triple.first as List<*>).size) {
            (fragment.binding?.list?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(page, 0)
        }
    }
}
