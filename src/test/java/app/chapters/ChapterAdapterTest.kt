/*
 * Binds ChapterAdapter rows directly and checks verse selection by tapping. The selection is kept
 * sorted by verse number, a second tap removes a verse, and onClearRequest fires once per tap.
 */
package app.chapters

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.book.Row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChapterAdapterTest {
    private val parent = FrameLayout(ApplicationProvider.getApplicationContext<android.app.Application>())

    /**
     * Each call creates a fresh holder and binds it, so the row reflects the adapter's current
     * state.
     */
    private fun boundRow(adapter: ChapterAdapter, position: Int): ChapterViewHolder {
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)) as ChapterViewHolder
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    @Test
    fun tappingVersesSelectsThemInOrderAndTappingAgainDropsThem() {
        var requests = 0
        val adapter = ChapterAdapter().apply {
            chapters.addAll(listOf(Row(1, "GEN", 1, "a"), Row(2, "GEN", 1, "b"), Row(3, "GEN", 1, "c")))
            onClearRequest = { requests++ }
        }
        val third = boundRow(adapter, 2)
        val first = boundRow(adapter, 0)
        // The title joins the verse number and the verse text with a dot.
        assertEquals("3.c", third.title?.text.toString())

        third.itemView.performClick()
        first.itemView.performClick()
        // Tapping verse 3 and then verse 1 still gives [1, 3]; with verse 2 missing, the selection
        // is not contiguous.
        assertEquals(listOf(1, 3), adapter.selected)
        assertTrue(!adapter.isSelectionContiguous())
        // A freshly bound row for a selected verse is underlined.
        assertTrue(boundRow(adapter, 0).title!!.underlined)

        third.itemView.performClick()
        assertEquals(listOf(1), adapter.selected)
        // Three taps give three calls to onClearRequest.
        assertEquals(3, requests)
    }
}
