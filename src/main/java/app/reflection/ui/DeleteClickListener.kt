package app.reflection.ui

import android.view.View
import app.category.CategoryGroup
import app.category.CategoryItem
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean

/**
 * target must match variant: a (Any, Int) -> Unit for 0 and 1, a BindingItemViewHolder otherwise;
 * a mismatch throws ClassCastException on click.
 */
class DeleteClickListener(private val target: Any, private val data: Any, private val position: Int, private val variant: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Variants 0 and 1 forward to a delete callback, any other variant to the holder's optional click listener.
        when (variant) {
            0 -> (target as (Any, Int) -> Unit)(data as CategoryItem, position)
            1 -> (target as (Any, Int) -> Unit)(data as CategoryGroup, position)
            else -> {
                val holder = target as BindingItemViewHolder
                holder.clickListener?.invoke(data as ReflectionItemBean, position)
            }
        }
    }
}
