/*
 * Binds list rows in two shapes. One is a row whose root is a LinearLayout holding a label (kinds
 * 0 and 1). The other is a row that is itself a single text view (kind 2). inflate builds
 * item_row, checks three children and keeps textView8 as the label, while bind wraps a bare text
 * view. getRoot returns the LinearLayout for kinds 0 and 1 and the label for any other kind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.garbetro.lannbible.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding implements ViewBinding {
    // Tells which layout this binding was made for and so which view getRoot() returns.
    public final int kind;
    public final AppCompatTextView label;

    public final View root;

    /**
     * When called from bind, both arguments are the same view, so root and label refer to one
     * object.
     */
    public ItemRowBinding(AppCompatTextView label, AppCompatTextView root) {
        this.kind = 2;
        this.label = label;
        this.root = root;
    }

    public ItemRowBinding(LinearLayout rootView, AppCompatTextView label, int kind) {
        this.kind = kind;
        this.root = (View) rootView;
        this.label = label;
    }

    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return (LinearLayout) root;
            case 1:
                return (LinearLayout) root;
            default:
                return label;
        }
    }

    /** Binds a chat row whose root is the text itself (kind 2). */
    public static ItemRowBinding bind(View view) {
        // view must be an AppCompatTextView, or this cast throws ClassCastException.
        return new ItemRowBinding((AppCompatTextView) view, (AppCompatTextView) view);
    }

    public static ItemRowBinding inflate(LayoutInflater inflater, FrameLayout parent) {
        int id;
        // With attachToRoot false, parent only supplies layout parameters and the row is not added
        // to it, so the caller must attach the returned root.
        View view = inflater.inflate(R.layout.item_row, parent, false);
        id = R.id.imageView10;
        AppCompatImageView imageView10 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.imageView10);
        if (imageView10 != null) {
            id = R.id.textView8;
            AppCompatTextView textView8 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView8);
            if (textView8 != null) {
                id = R.id.textView9;
                AppCompatTextView textView9 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textView9);
                if (textView9 != null) {
                    // imageView10 and textView9 must exist but are not kept; the root must be a
                    // LinearLayout for the cast.
                    return new ItemRowBinding((LinearLayout) view, textView8, 1);
                }
            }
        }
        // id holds the first id whose lookup failed. For example, if textView8 is absent, the
        // message names textView8 and textView9 is never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
