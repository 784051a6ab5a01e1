/*
 * Looks up the three child views a reflection row needs and wraps them, with the row root, in a
 * BannerBinding. Construction fails fast with a NullPointerException naming the first view that is
 * absent. The two listener fields have no default and stay null until set.
 */
package app.reflection.ui;

import app.binding.BannerBinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.garbetro.lannbible.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holder of an item_prayer_reflections row (image = delete icon, label1 = text, label2 = time),
 * backed by a BannerBinding that is built in the constructor. The click listeners are
 * assigned afterwards.
 */
public final class BindingItemViewHolder extends RecyclerView.ViewHolder {
    public final BannerBinding binding;
    public Function2 clickListener;
    public Function1 longClickListener;

    public BindingItemViewHolder(View itemView) {
        super(itemView);
        // i tracks the ID currently being looked up, so the error names the first missing view;
        // e.g. if the content text view is absent, i holds tvItemPrayerReflectionsContent when the
        // throw is reached.
        int i = R.id.ivItemPrayerReflectionsDelete;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.ivItemPrayerReflectionsDelete);
        if (imageView != null) {
            i = R.id.tvItemPrayerReflectionsContent;
            AppCompatTextView label1 = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.tvItemPrayerReflectionsContent);
            if (label1 != null) {
                i = R.id.tvItemPrayerReflectionsTime;
                AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.tvItemPrayerReflectionsTime);
                if (label2 != null) {
                    // The root is cast to ConstraintLayout, so the row layout's root must be one.
                    this.binding = new BannerBinding((ConstraintLayout) itemView, imageView, label1, label2, 0);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; a successful bind returns early above.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(i)));
    }
}
