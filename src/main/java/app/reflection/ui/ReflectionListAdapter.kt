/*
 * Shows either CategoryItem cards (variant 0) or CategoryGroup detail cards (variant 1) in a
 * RecyclerView. The public constructor used fixes the variant, which picks the diff callback, the
 * layout, the holder class and the casts used when binding. Lists go through submitList to an
 * AsyncListDiffer, which updates this adapter through AdapterListUpdateCallback. Row count and
 * bound data are read from differ.currentList. Each bound row sends icon taps to the delete
 * callback with the row position, and taps on the whole row to the item callback.
 */
package app.reflection.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryGroup
import app.category.CategoryItem
import app.dispatch.DispatchLambda
import app.network.bindClickListener as bindClick
import com.garbetro.lannbible.R

/**
 * Any variant other than 0 takes the else branches, which handle groups.
 */
class ReflectionListAdapter private constructor(private val variant: Int, cardConfig: AsyncDifferConfig<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val differ = AsyncListDiffer(AdapterListUpdateCallback(this), cardConfig)
    /**
     * Both public constructors set these lateinit fields right after the primary constructor, so a
     * bind never finds them unset.
     */
    private lateinit var onDeleteClick: (Any, Int) -> Unit
    private lateinit var onItemClick: (Any) -> Unit

    constructor(onDeleteClick: (CategoryItem, Int) -> Unit, onItemClick: (CategoryItem) -> Unit) : this(
        variant = 0,
        cardConfig = AsyncDifferConfig.Builder(ItemDiffCallback(0)).build()
    ) {
        // The typed callbacks are stored as functions on Any so that one pair of fields serves
        // both variants.
        this.onDeleteClick = onDeleteClick as (Any, Int) -> Unit
        this.onItemClick = onItemClick as (Any) -> Unit
    }

    /**
     * The unused groups parameter keeps this signature distinct from the first constructor, since
     * both would otherwise erase to the same two function types on the JVM.
     */
    constructor(onDeleteClick: (CategoryGroup, Int) -> Unit, onItemClick: (CategoryGroup) -> Unit, groups: Unit = Unit) : this(
        variant = 1,
        cardConfig = AsyncDifferConfig.Builder(ItemDiffCallback(1)).build()
    ) {
        this.onDeleteClick = onDeleteClick as (Any, Int) -> Unit
        this.onItemClick = onItemClick as (Any) -> Unit
    }

    /**
     * Passing null clears the list. The diff runs off the main thread, so currentList and
     * getItemCount may still show the old list right after this call.
     */
    fun submitList(list: List<Any>?) {
        differ.submitList(list)
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * viewType is ignored. Every row in one adapter uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (variant) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_card, parent, false)
                CardItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_card, parent, false)
                DetailItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (variant) {
            0 -> {
                val viewHolder = holder as CardItemViewHolder
                // Throws if the submitted list holds anything other than CategoryItem for this
                // variant.
                val data = differ.currentList[position] as CategoryItem

                val deleteAction = onDeleteClick as (Any, Int) -> Unit
                val itemAction = onItemClick as (Any) -> Unit

                // The first row gets a larger top margin.
                val shape = viewHolder.cardView
                (shape.layoutParams as RecyclerView.LayoutParams).also { params ->
                    params.topMargin = if (position == 0) app.network.dpToPx(16) else app.network.dpToPx(6)
                    // Recycled holders also get their margin reset, so a first-row holder reused
                    // at position 3 returns to 6dp.
                    shape.layoutParams = params
                }

                with(viewHolder) {
                    titleView.text = data.b
                    subtitleView.text = data.c
                    priceView.text = data.d

                    // The position is captured at bind time. DeleteClickListener variant 0 casts
                    // data to CategoryItem before calling the delete callback.
                    iconView.bindClick(onClick = DeleteClickListener(deleteAction, data, position, 0)::invoke)
                    itemView.bindClick(onClick = DispatchLambda(9, itemAction, data))
                }
            }
            else -> {
                val viewHolder = holder as DetailItemViewHolder
                val data = differ.currentList[position] as CategoryGroup

                val deleteAction = onDeleteClick as (Any, Int) -> Unit
                val itemAction = onItemClick as (Any) -> Unit

                // The first row gets a larger top margin.
                val shape = viewHolder.cardView
                (shape.layoutParams as RecyclerView.LayoutParams).also { params ->
                    params.topMargin = if (position == 0) app.network.dpToPx(16) else app.network.dpToPx(6)
                    shape.layoutParams = params
                }

                with(viewHolder) {
                    titleView.text = data.b
                    labelView.text = data.c
                    subtitleView.text = data.d
                    priceView.text = data.e

                    // Variant 1 makes DeleteClickListener cast data to CategoryGroup, which
                    // matches the cast above.
                    iconView.bindClick(onClick = DeleteClickListener(deleteAction, data, position, 1)::invoke)
                    itemView.bindClick(onClick = DispatchLambda(10, itemAction, data))
                }
            }
        }
    }

}
