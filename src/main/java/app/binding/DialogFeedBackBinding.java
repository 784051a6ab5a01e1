/*
 * Holds the feedback dialog's root, text input, close icon, tag chooser and submit label as final
 * fields, each set once by the constructor; it does no inflation or lookup.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.module.chat.widget.ChoiceTagView;

/** Views of the answer feedback dialog (dialog_feed_back) that FeedbackFragment reads. */
public final class DialogFeedBackBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * AppCompatEditText's getText is nullable, so code reading the typed feedback should allow for
     * null.
     */
    public final AppCompatEditText inputEt;
    public final AppCompatImageView ivClose;
    public final ChoiceTagView tagView;
    public final AppCompatTextView tvSubmit;

    /**
     * Stores each argument without checks in this order; a null surfaces only when that field is
     * first used.
     */
    public DialogFeedBackBinding(ConstraintLayout root, AppCompatEditText inputEt, AppCompatImageView ivClose,
                                 ChoiceTagView tagView, AppCompatTextView tvSubmit) {
        this.root = root;
        this.inputEt = inputEt;
        this.ivClose = ivClose;
        this.tagView = tagView;
        this.tvSubmit = tvSubmit;
    }

    /**
     * Returns the ConstraintLayout root typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
