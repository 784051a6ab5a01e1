package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;

public final class DialogBinding implements ViewBinding {
    // Tells which layout this binding was made for and so which root type getRoot() returns.
    public final int kind;
    public final View divider;

    public final TextView footer;

    public final TextView header;

    public final TextView caption;

    public final ViewGroup root;

    // The chat rows this binding also serves: the welcome options (item_chat_option) and the quiz
    // card; a view missing from the row's layout stays null.
    public final TextView tvChild1;
    public final TextView tvChild2;
    public final TextView tvChild3;
    public final TextView tvAnswer1;
    public final TextView tvAnswer2;
    public final View cardBg;

    public DialogBinding(ViewGroup rootView, View divider, TextView caption, TextView footer,
                         TextView header, int kind) {
        this(rootView, divider, caption, footer, header, kind, null, null, null, null, null, null);
    }

    private DialogBinding(ViewGroup rootView, View divider, TextView caption, TextView footer, TextView header,
                          int kind, TextView tvChild1, TextView tvChild2, TextView tvChild3, TextView tvAnswer1,
                          TextView tvAnswer2, View cardBg) {
        this.kind = kind;
        this.root = rootView;
        this.divider = divider;
        this.caption = caption;
        this.footer = footer;
        this.header = header;
        this.tvChild1 = tvChild1;
        this.tvChild2 = tvChild2;
        this.tvChild3 = tvChild3;
        this.tvAnswer1 = tvAnswer1;
        this.tvAnswer2 = tvAnswer2;
        this.cardBg = cardBg;
    }

    /** Binds a chat row (ConstraintLayout root) by the ids its layout has. */
    public static DialogBinding bind(View view) {
        return new DialogBinding((ViewGroup) view, null, null, view.findViewById(R.id.footer),
                view.findViewById(R.id.header), 1, view.findViewById(R.id.tvChild1), view.findViewById(R.id.tvChild2),
                view.findViewById(R.id.tvChild3), view.findViewById(R.id.tvAnswer1), view.findViewById(R.id.tvAnswer2),
                view.findViewById(R.id.cardBg));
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
