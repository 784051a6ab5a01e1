/*
 * Holds a ConstraintLayout root and its RecyclerView exactly as the caller passes them, with no
 * lookups or null checks. getRoot returns that root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView list;

    public RecyclerPanelBinding(ConstraintLayout rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
