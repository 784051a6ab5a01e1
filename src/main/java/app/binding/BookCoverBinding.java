/*
 * Binds three different card layouts into one type: a share cover rooted in a FrameLayout (kind
 * 1), a home card rooted in a ConstraintLayout (kind 2) and a chat pray card (kind 3). Each
 * factory finds its views and passes an image, an overlay and a text to a constructor. The kind
 * decides which root cast getRoot applies. inflate builds the share cover and hands its root to
 * bind. bind and bindHomeCard throw with the first missing id, while bindPrayCard does no checks
 * and leaves imageView null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garbetro.lannbible.R;
import com.garbetro.lannbible.widget.LibOutTextView;
import com.garbetro.lannbible.widget.TopRoundedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookCoverBinding implements ViewBinding {
    // Tells which layout this binding was made for and so which root type getRoot() returns.
    public final int kind;
    public final ImageView imageView;

    public final View overlay;

    public final TextView text;

    public final ViewGroup root;

    // The chat pray card's background (kind 3); null for the other layouts.
    public View cardBg;

    /**
     * Fixes kind at 1 for a FrameLayout root. Here text comes before overlay, the reverse of the
     * other constructor's parameter order.
     */
    public BookCoverBinding(FrameLayout rootView, AppCompatImageView imageView,
                            AppCompatTextView text, View overlay) {
        this.kind = 1;
        this.root = (ViewGroup) rootView;
        this.imageView = imageView;
        this.text = text;
        this.overlay = overlay;
    }

    /**
     * The caller chooses kind: bindHomeCard passes 2 and bindPrayCard passes 3. No argument is
     * checked, and bindPrayCard passes null for imageView.
     */
    public BookCoverBinding(ConstraintLayout rootView, ImageView imageView, View overlay,
                            TextView text, int kind) {
        this.kind = kind;
        this.root = (ViewGroup) rootView;
        this.imageView = imageView;
        this.overlay = overlay;
        this.text = text;
    }

    /**
     * Each cast only narrows the static type. A kind that does not match the real class of the
     * stored root throws ClassCastException; for example, kind 1 with a ConstraintLayout root
     * fails the FrameLayout cast. Kinds other than 1, 2 and 3 fall to the ConstraintLayout case.
     */
    @Override
    public View getRoot() {
        switch (this.kind) {
            default:
                return (ConstraintLayout) root;
            case 1:
                return (FrameLayout) root;
            case 2:
                return (ConstraintLayout) root;
            case 3:
                return (ConstraintLayout) root;
        }
    }

    /** The large share card (layout share_pray_cover). */
    public static BookCoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root. Passing true would
        // return parent instead, and bind would then search the wrong view, so the view is added
        // to parent in a separate step. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.share_pray_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires topLabel (as the image), textView10 (as the text) and overlay, looked up in that
     * order, and a FrameLayout root.
     */
    public static BookCoverBinding bind(View rootView) {
        int id;
        id = R.id.topLabel;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.topLabel);
        if (imageView != null) {
            id = R.id.textView10;
            AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.textView10);
            if (text != null) {
                id = R.id.overlay;
                View overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
                if (overlay != null) {
                    return new BookCoverBinding((FrameLayout) rootView, imageView, text, overlay);
                }
            }
        }
        // id holds the first id whose lookup returned null, so the message names exactly that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** Binds the chat pray card (ConstraintLayout root) by the ids its layout has. */
    public static BookCoverBinding bindPrayCard(View view) {
        // Uses plain findViewById, so a missing view leaves its field null instead of throwing;
        // only the ConstraintLayout cast can fail here.
        BookCoverBinding binding = new BookCoverBinding((ConstraintLayout) view, null,
                view.findViewById(R.id.overlay), view.findViewById(R.id.text), 3);
        // Set after construction because no constructor takes cardBg; it stays null for kinds 1
        // and 2.
        binding.cardBg = view.findViewById(R.id.cardBg);
        return binding;
    }

    public static BookCoverBinding bindHomeCard(View rootView) {
        int id;
        // Eight ids must all be present and are checked in this order. Only train, detailText and
        // dateText reach the binding.
        id = com.garbetro.lannbible.R.id.cardLayout;
        ConstraintLayout solid = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (solid != null) {
            id = com.garbetro.lannbible.R.id.solid;
            AppCompatImageView solid2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (solid2 != null) {
                id = com.garbetro.lannbible.R.id.imageView10;
                AppCompatImageView strips = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (strips != null) {
                    id = com.garbetro.lannbible.R.id.train;
                    TopRoundedImageView train = (TopRoundedImageView) ViewBindings.findChildViewById(rootView, id);
                    if (train != null) {
                        id = com.garbetro.lannbible.R.id.guideline3;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guideline3 != null) {
                            id = com.garbetro.lannbible.R.id.detailText;
                            LibOutTextView detailText = (LibOutTextView) ViewBindings.findChildViewById(rootView, id);
                            if (detailText != null) {
                                id = com.garbetro.lannbible.R.id.dateText;
                                LibOutTextView dateText = (LibOutTextView) ViewBindings.findChildViewById(rootView, id);
                                if (dateText != null) {
                                    id = com.garbetro.lannbible.R.id.textView9;
                                    AppCompatTextView linearLayout = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout != null) {
                                        // Following the ConstraintLayout constructor's parameter
                                        // order, train becomes imageView, detailText becomes
                                        // overlay and dateText becomes text.
                                        return new BookCoverBinding(
                                                (ConstraintLayout) rootView,
                                                train,
                                                detailText,
                                                dateText,
                                                2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is reassigned before each lookup, so the message names the first missing view of the
        // eight.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
