/*
 * Lists the PlaybackController presets as icon-and-label rows and highlights the row at
 * selectedIndex with its own background and a visible check mark. Each bind attaches a click
 * listener built from DispatchLambda with this adapter and the holder. Changing selectedIndex
 * redraws nothing until the adapter is notified.
 */
package app.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchLambda
import app.network.bindClickListener

class OptionsAdapter(
    var selectedIndex: Int,
    val onItemClick: (Any?, Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the PlaybackController.presets list itself. Each pair is (icon resource, label resource).
     */
    val items: ArrayList<Pair<Int, Int>> = PlaybackController.presets
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as OptionViewHolder
        val preset = items[position]
        holder.label.setText(preset.second)
        holder.icon.setImageResource(preset.first)
        val isSelected = selectedIndex == position
        val check = holder.check
        val container = holder.container
        // Both branches set the background and the check visibility, because a recycled holder
        // otherwise keeps the look of the row it showed last.
        if (isSelected) {
            container.setBackgroundResource(2131231265)
            check.visibility = View.VISIBLE
        } else {
            container.setBackgroundResource(2131231264)
            check.visibility = View.GONE
        }
        // The listener is rebound on every bind, so it always holds the holder it is attached to.
        holder.itemView.bindClickListener(DispatchLambda(14, this, holder))
    }

    /**
     * Every view type gets an OptionViewHolder, which is what makes the cast in onBindViewHolder
     * hold.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131558833, parent, false)
        return OptionViewHolder(view)
    }
}
