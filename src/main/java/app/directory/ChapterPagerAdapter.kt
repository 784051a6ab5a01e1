/*
 * Feeds pages to a ViewPager2 in one of two modes fixed by the constructor. In mode 0 it serves a
 * caller-supplied list of ready fragments. In mode 1 it keeps its own list of Chapter entries and
 * builds a new ReadFragment for each position, passing the chapter's book name, book id, chapter
 * id and position as arguments. In mode 1 item ids equal positions, and sync or the items setter
 * replaces the list and redraws the pages.
 */
package app.directory

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.book.Chapter
import app.chapters.ReadFragment

class ChapterPagerAdapter : FragmentStateAdapter {

    // 0: fixed fragment pages, 1: one reading page per chapter entry.
    @JvmField
    val mode: Int

    // Fragments in mode 0, chapter entries in mode 1.
    @JvmField
    val mFragments: List<*>

    constructor(
        fragments: List<Fragment>,
        act: FragmentActivity
    ) : super(act.supportFragmentManager, act.lifecycle) {
        mode = 0
        mFragments = fragments
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : super(fragmentManager, lifecycle) {
        mode = 1
        // A fresh ArrayList owned by this adapter, so sync can clear and refill it in place.
        mFragments = ArrayList<Chapter>()
    }

    /** Mode 1: the chapter entries, one reading page each; setting them redraws the pages. */
    @Suppress("UNCHECKED_CAST")
    var items: List<Chapter>
        get() = mFragments as List<Chapter>
        set(value) = sync(value)

    /** The title shown over the pages. */
    var title: String? = null

    /** Mode 1: replaces the chapter entries and redraws the pages. */
    @Suppress("UNCHECKED_CAST")
    fun sync(chapters: List<Chapter>) {
        val entries = mFragments as ArrayList<Chapter>
        entries.clear()
        entries.addAll(chapters)
        notifyDataSetChanged()
    }

    override fun containsItem(itemId: Long): Boolean = when (mode) {
        // Ids equal positions, so an id counts as present only while it is below the current
        // count. For example, after shrinking from 5 entries to 3, ids 3 and 4 are no longer
        // present.
        1 -> 0L <= itemId && itemId < itemCount
        else -> super.containsItem(itemId)
    }

    override fun createFragment(position: Int): Fragment = when (mode) {
        0 -> mFragments[position] as Fragment
        else -> {
            val fragment: Fragment = ReadFragment()
            val chapters = mFragments as ArrayList<*>
            val bookName = (chapters[position] as Chapter).bookName
            val bookId = (chapters[position] as Chapter).bookId
            val chapter = (chapters[position] as Chapter).id
            fragment.arguments = bundleOf(
                "bookName" to bookName,
                "bookId" to bookId,
                "chapter" to chapter,
                "chapterIndex" to position
            )
            fragment
        }
    }

    override fun getItemCount(): Int = when (mode) {
        // Mode 0 always reports three pages, so the fragment list must hold at least three
        // fragments.
        0 -> 3
        else -> (mFragments as ArrayList<*>).size
    }

    override fun getItemId(position: Int): Long = when (mode) {
        1 -> position.toLong()
        else -> super.getItemId(position)
    }
}
