/*
 * Handles several reader events for ReaderPageFragment in one class, with the kind passed at
 * construction choosing the behaviour. The branches cover a page change (title, bookmark, preload
 * and an interstitial counter), a progress fraction, syncing the chapter list, moving the pager,
 * posting a verse jump, playback updates and a play-or-open tap. Each branch casts its single
 * argument to the type it expects, so giving a kind the wrong value type throws
 * ClassCastException.
 */
package app.chapters

import ad.display.AdDisplay
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.chat.MultiActionSupplier
import app.event.EventBus
import app.guide.GuideLifecycleHook
import app.book.Chapter
import app.network.ignoreTag
import app.download.PlaybackState
import app.main.AppProvider

/**
 * kind values: 0 page selected, 1 progress, 2 chapter list, 3 pager jump, 4 verse jump, 5 playback
 * state, and any other value a view tap.
 */
class ReadCallback(private val owner: ReaderPageFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
        val currentPage = p1 as Int
        owner.currentPage = currentPage
        // currentPage is stored before these early returns, so it stays current even when the
        // adapter is missing or the index is out of range.
        val list = owner.pagerAdapter?.items ?: return
        val chapter: Chapter = list.getOrNull(currentPage) ?: return
        owner.binding?.titleText?.text = chapter.bookName
        val chapterId = chapter.id
        // The counter text shows the chapter's id, not the page index.
        owner.binding?.pageCountText?.text = chapterId.toString()
        owner.viewModel.updateBookmark(chapter.bookId, chapterId)
        owner.viewModel.preLoadChapters(chapter)
        owner.pagesRead++
        // An interstitial every splitCount pages; Remote Config may replace the default of 3
        var splitCount = 3
        val gapValue = FirebaseRemoteConfig.getInstance().getValue("bible_next_page_inter_page_gap")
        // A static source means no default or remote value exists for the key, so the local 3 is
        // kept; a value that fails to parse also leaves 3.
        if (gapValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                splitCount = gapValue.asLong().toInt()
            } catch (e: Exception) {
            }
        }

        // With splitCount 3, the ad shows when pagesRead reaches 2, 5, 8 and so on. A value of 1
        // shows it on every selection, and 0 or a negative value turns it off.
        if (splitCount > 0 && owner.pagesRead % splitCount == splitCount - 1) {
            owner.activity?.let { it1 ->
                AdDisplay.showInterstitialAd(it1,"KBL_nextchapter_Inter",GuideLifecycleHook(owner,5),(owner.lifecycle))
            }
        }

}
                    1 -> {
        val progress = p1 as Float
         // The fraction is scaled to a percent and truncated, so 0.42 gives 42 and 0.999 gives 99.
         owner.binding?.indicator?.let { indicator ->
            indicator.progress = (progress * 100).toInt()
        }

}
                    2 -> {
        // A null list is accepted by the cast but throws NullPointerException at the !! below.
        val items = p1 as List<Chapter>?
        owner.pagerAdapter?.sync(items!!)

}
                    3 -> {
        // smoothScroll false jumps straight to the page with no animation, and a null page throws
        // at the !!.
        val page = p1 as Int?
         owner.binding?.pager?.let { viewPager ->
            viewPager.setCurrentItem(page!!, false)
        }

}
                    4 -> {
        val index = p1 as Int
        // -1 is sent when the binding or pager is gone; the payload is [page, verse index].
        val currentPage = owner.binding?.pager?.currentItem ?: -1
        EventBus.get("jumpVerse").postValue(intArrayOf(currentPage, index))

}
                    5 -> {
        val playback = p1 as PlaybackState?
        ignoreTag(MultiActionSupplier(playback, 20), AppProvider(7))
        // A null playback state throws NullPointerException here.
        owner.updatePlaybackState(playback!!)

}
                    else -> {
        val anchor = p1 as View

        // If the player is playing, the tap toggles
        // playback; otherwise it opens the playback menu.
        if (owner.viewModel.repository.player.isPlaying) {
            owner.viewModel.repository.togglePlaying()
        } else {
            // The tapped view's context is used to open the chapter, so this works without the
            // fragment's own context.
            val context = anchor.context
            owner.openCurrentChapter(context)
        }

}
                }
    }
}
