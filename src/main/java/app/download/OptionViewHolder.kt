/*
 * Caches the row view and its icon, label and check views, looked up once when the holder is
 * built, so OptionsAdapter's binds need no repeated findViewById.
 */
package app.download

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder: RecyclerView.ViewHolder {
    val container: View
    val check: ImageView
    val icon: ImageView
    val label: TextView

    constructor(itemView: View): super(itemView) {
        container = itemView
        icon = itemView.findViewById(2131363337)
        label = itemView.findViewById(2131363338)
        check = itemView.findViewById(2131363339)
    }
}
