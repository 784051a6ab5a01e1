/*
 * Caches a row's title, service label, subtitle, price, icon and card views for binding, as
 * CardItemViewHolder does, plus the service label.
 */
package app.reflection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetro.lannbible.R;

public final class DetailItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final TextView priceView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Safe to read itemView here, because field initializers run only after the superclass
     * constructor has returned.
     */
    public final ImageView iconView = (ImageView) this.itemView.findViewById(R.id.iv_icon);
    public final CardView cardView = (CardView) this.itemView.findViewById(R.id.card_view);

    public DetailItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
        // Needs a tv_service_label view in the layout; if it is absent, labelView is null.
        this.labelView = (TextView) this.itemView.findViewById(R.id.tv_service_label);
        this.subtitleView = (TextView) this.itemView.findViewById(R.id.tv_subtitle);
        this.priceView = (TextView) this.itemView.findViewById(R.id.tv_price);
    }
}
