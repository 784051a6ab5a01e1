/*
 * Binds an already inflated answer row. bind passes the view to a private constructor, which casts
 * the view to LinearLayout and finds each of the thirteen children by id. Inflation is left to the
 * caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;

/** Views of an answer row (item_chat): text, status, loader, time, actions and summary hints. */
public final class ChatItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvStatus;
    public final AppCompatImageView ivLoading;
    public final AppCompatTextView tvTime;
    public final AppCompatTextView tvContinue;
    public final AppCompatImageView ivCopy;
    public final AppCompatImageView ivLike;
    public final AppCompatImageView ivUnlike;
    public final AppCompatImageView ivRefresh;
    public final AppCompatImageView ivShare;
    public final AppCompatTextView tvHint1;
    public final AppCompatTextView tvHint2;
    public final AppCompatTextView tvHint3;

    private ChatItemBinding(View root) {
        // Throws ClassCastException if the row's root is not a LinearLayout, before any lookup
        // runs.
        this.root = (LinearLayout) root;
        // findViewById searches the whole subtree, so each id should appear once within the row; a
        // missing id leaves that field null with no error raised here.
        tvContent = root.findViewById(R.id.tvContent);
        tvStatus = root.findViewById(R.id.tvStatus);
        ivLoading = root.findViewById(R.id.ivLoading);
        tvTime = root.findViewById(R.id.tvTime);
        tvContinue = root.findViewById(R.id.tvContinue);
        ivCopy = root.findViewById(R.id.ivCopy);
        ivLike = root.findViewById(R.id.ivLike);
        ivUnlike = root.findViewById(R.id.ivUnlike);
        ivRefresh = root.findViewById(R.id.ivRefresh);
        ivShare = root.findViewById(R.id.ivShare);
        tvHint1 = root.findViewById(R.id.tvHint1);
        tvHint2 = root.findViewById(R.id.tvHint2);
        tvHint3 = root.findViewById(R.id.tvHint3);
    }

    /**
     * Each call builds a new holder and repeats all thirteen lookups, so keep the result rather
     * than binding the same row again.
     */
    public static ChatItemBinding bind(View view) {
        return new ChatItemBinding(view);
    }

    /**
     * Declared as View though the stored root is a LinearLayout.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
