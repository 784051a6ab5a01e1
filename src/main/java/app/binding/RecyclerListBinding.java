/*
 * Pairs a ConstraintLayout root with a RecyclerView. The constructor stores both without checks,
 * so the caller must find the list, and getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView list;

    public RecyclerListBinding(ConstraintLayout rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
