/*
 * Caches the title, subtitle, price, icon and card views of one list row, so binding code can set
 * them without repeated lookups.
 */
package app.reflection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetro.lannbible.R;

public final class CardItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView priceView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Field initializers run after super(itemView) returns, so this.itemView is already set here.
     */
    public final ImageView iconView = (ImageView) this.itemView.findViewById(R.id.iv_icon);
    public final CardView cardView = (CardView) this.itemView.findViewById(R.id.card_view);

    public CardItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an ID absent from the row layout, leaving that field null.
        this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
        this.subtitleView = (TextView) this.itemView.findViewById(R.id.tv_subtitle);
        this.priceView = (TextView) this.itemView.findViewById(R.id.tv_price);
    }
}
