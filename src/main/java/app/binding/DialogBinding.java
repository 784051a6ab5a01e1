package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogBinding implements ViewBinding {
    // Tells which layout this binding was made for and so which root type getRoot() returns.
    public final int kind;
    public final View divider;

    public final View footer;

    public final View header;

    public final TextView caption;

    public final ViewGroup root;

    public DialogBinding(ViewGroup rootView, View divider, TextView caption, View footer,
                         View header, int kind) {
        this.kind = kind;
        this.root = rootView;
        this.divider = divider;
        this.caption = caption;
        this.footer = footer;
        this.header = header;
    }

    @Override
    public View getRoot() {
        // Callers must pick kind to match the root. Kind 2 needs a RelativeLayout; 1 or any other
        // value needs a ConstraintLayout. Otherwise getRoot throws ClassCastException.
        switch (this.kind) {
            default:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (RelativeLayout) root;
        }
    }
}
