/*
 * Binds three layouts that each expose a pair of views of one type T: the share bar (llShare,
 * llCopy), a pair of letter rows (llTwoLetters, llThreeLetters) and the prayer share card (txt1,
 * txt2). Each factory checks its required ids in order and throws with the first missing one.
 * inflate builds the share card and passes its root to bindScrollPanel. kind selects the root cast
 * in getRoot: 1 for a LinearLayoutCompat root and 2 for a LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garbetro.lannbible.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** T is the type of the two views kept: rows of the share bar, or the texts of the share card. */
public final class ScrollPanelBinding<T extends View> implements ViewBinding {
    // Tells which layout this binding was made for and so which root type getRoot() returns.
    public final int kind;
    public final T first;

    public final T second;

    public final ViewGroup root;

    /**
     * Nothing is checked here. The caller must match kind to the class of rootView, because
     * getRoot casts according to kind.
     */
    public ScrollPanelBinding(ViewGroup rootView, T first, T second, int kind) {
        this.kind = kind;
        this.root = rootView;
        this.first = first;
        this.second = second;
    }

    @Override
    public View getRoot() {
        // bind and bindScrollPanel both use kind 2, and bindPair uses kind 1. Any other kind
        // expects a ConstraintLayout root.
        switch (this.kind) {
            default:
                return (ConstraintLayout) root;
            case 1:
                return (LinearLayoutCompat) root;
            case 2:
                return (LinearLayout) root;
        }
    }

    /**
     * Binds a share row (layout_pray_share_bar): llShare as first and llCopy as second, with kind
     * 2. The root must be a LinearLayout.
     */
    public static ScrollPanelBinding<LinearLayoutCompat> bind(View rootView) {
        int id = R.id.llShare;
        LinearLayoutCompat llShare = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
        if (llShare != null) {
            id = R.id.llCopy;
            LinearLayoutCompat llCopy = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llCopy != null) {
                return new ScrollPanelBinding<>((LinearLayout) rootView, llShare, llCopy, 2);
            }
        }
        // id is reassigned before each lookup, so the message names the first missing view. For
        // example, if llShare exists but llCopy does not, the message names llCopy.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ScrollPanelBinding<LinearLayoutCompat> bindPair(View rootView) {
        int id;
        id = R.id.llTwoLetters;
        LinearLayoutCompat llTwoLetters = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.llTwoLetters);
        if (llTwoLetters != null) {
            id = R.id.llThreeLetters;
            LinearLayoutCompat llThreeLetters = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.llThreeLetters);
            if (llThreeLetters != null) {
                // The root is a LinearLayoutCompat, so kind 1 makes the cast in getRoot match it.
                return new ScrollPanelBinding<>((LinearLayoutCompat) rootView, llTwoLetters, llThreeLetters, 1);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The share card of a prayer (layout share_pray_panel). */
    public static ScrollPanelBinding<AppCompatTextView> inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bindScrollPanel
        // needs. Passing true would return parent instead, so the view is added by hand when
        // requested.
        View root = inflater.inflate(R.layout.share_pray_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bindScrollPanel(root);
    }

    public static ScrollPanelBinding<AppCompatTextView> bindScrollPanel(View rootView) {
        int id;
        // cardLayout, solid, imageView10, guideline3, scrollView and textView9 are checked for
        // presence only; txt1 and txt2 are the pair that is kept.
        id = com.garbetro.lannbible.R.id.cardLayout;
        ConstraintLayout child1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (child1 != null) {
            id = com.garbetro.lannbible.R.id.solid;
            if ((AppCompatImageView) ViewBindings.findChildViewById(rootView, id) != null) {
                id = com.garbetro.lannbible.R.id.imageView10;
                if ((AppCompatImageView) ViewBindings.findChildViewById(rootView, id) != null) {
                    id = com.garbetro.lannbible.R.id.guideline3;
                    if ((Guideline) ViewBindings.findChildViewById(rootView, id) != null) {
                        id = com.garbetro.lannbible.R.id.scrollView;
                        if ((ScrollView) ViewBindings.findChildViewById(rootView, id) != null) {
                            id = com.garbetro.lannbible.R.id.textView9;
                            if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) != null) {
                                id = com.garbetro.lannbible.R.id.txt1;
                                AppCompatTextView txt1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (txt1 != null) {
                                    id = com.garbetro.lannbible.R.id.txt2;
                                    AppCompatTextView txt2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (txt2 != null) {
                                        // The root must be a LinearLayout. Kind 2 makes getRoot
                                        // cast it back the same way.
                                        return new ScrollPanelBinding<>((LinearLayout) rootView, txt1, txt2, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id whose lookup returned null, so the exception names the first view
        // of the eight that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
