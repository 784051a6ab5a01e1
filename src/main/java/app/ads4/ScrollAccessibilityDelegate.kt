/*
 * Observes a RecyclerView adapter and asks the provider to rebuild its page accessibility actions
 * after any change to the adapter's data.
 */
package app.ads4

import androidx.recyclerview.widget.RecyclerView

/** Watches the pager's adapter: any change of its data refreshes the page accessibility actions. */
class ScrollAccessibilityDelegate(private val provider: TopOnBannerAdapter, private val kind: Int) :
    RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        provider.updatePageActions()
    }

    /**
     * Each range callback funnels into onChanged, so inserts, removals, moves and payload updates
     * all trigger the same full refresh; kind is never read.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = onChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
}
