/*
 * Holds the guide overlay's root, hand image, three option labels, skip label and title as final
 * fields, each set once by the constructor. It does no inflation, lookup or animation itself.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of the chat's first-visit guide (chat_guide): the pulsing hand, three options, skip and title. */
public final class ChatGuideBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView ivHand;
    /**
     * The three options are separate fields rather than a list, so code that treats them in turn
     * must name each one.
     */
    public final AppCompatTextView tvOption1;
    public final AppCompatTextView tvOption2;
    public final AppCompatTextView tvOption3;
    public final AppCompatTextView tvSkip;
    public final AppCompatTextView tvTitle;

    /**
     * Arguments are stored in parameter order, and the three option labels share a type, so a
     * swapped order compiles but shows the wrong text.
     */
    public ChatGuideBinding(ConstraintLayout root, AppCompatImageView ivHand, AppCompatTextView tvOption1,
                            AppCompatTextView tvOption2, AppCompatTextView tvOption3, AppCompatTextView tvSkip,
                            AppCompatTextView tvTitle) {
        this.root = root;
        this.ivHand = ivHand;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOption3 = tvOption3;
        this.tvSkip = tvSkip;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the root as View even though it is stored as a ConstraintLayout.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
