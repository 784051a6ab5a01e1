package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the chat input panel (chat_bottom_layout) that ChatBottomView inflates: the question
 * input, the jump-to-bottom button, the send/stop button and the new chat, pray and quiz cards.
 */
public final class ChatBottomLayoutBinding implements ViewBinding {
    public final View root;
    public final AppCompatEditText editContent;
    public final AppCompatImageView btnAction;
    public final AppCompatImageView colSendIv;
    public final AppCompatTextView myCollectText;
    public final AppCompatTextView comunityText;
    public final AppCompatTextView recommendText;

    public ChatBottomLayoutBinding(View root, AppCompatEditText editContent, AppCompatImageView btnAction,
                                   AppCompatImageView colSendIv, AppCompatTextView myCollectText,
                                   AppCompatTextView comunityText, AppCompatTextView recommendText) {
        this.root = root;
        this.editContent = editContent;
        this.btnAction = btnAction;
        this.colSendIv = colSendIv;
        this.myCollectText = myCollectText;
        this.comunityText = comunityText;
        this.recommendText = recommendText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
