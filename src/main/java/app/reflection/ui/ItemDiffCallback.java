/*
 * Tells DiffUtil how to match and compare list items, for either App or Category lists depending
 * on the type chosen at construction.
 */
package app.reflection.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.reflection.model.App;
import app.reflection.model.Category;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    // 0 compares App items, any other value compares Category items
    public final int type;

    public ItemDiffCallback(int i) {
        this.type = i;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                // Items are cast by type, so passing Category objects to a type 0 callback throws
                // ClassCastException.
                App oldItem = (App) obj;
                App newItem = (App) obj2;
                return oldItem.id == newItem.id;
            default:
                Category oldItem2 = (Category) obj;
                Category newItem2 = (Category) obj2;
                return oldItem2.id == newItem2.id;
        }
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Content equality also compares only ids, so an item whose id is unchanged is reported as
        // unchanged, and DiffUtil issues no change update to rebind it.
        switch (this.type) {
            case 0:
                App oldItem = (App) obj;
                App newItem = (App) obj2;
                return oldItem.id == newItem.id;
            default:
                Category oldItem2 = (Category) obj;
                Category newItem2 = (Category) obj2;
                return oldItem2.id == newItem2.id;
        }
    }
}
