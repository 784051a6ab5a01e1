package browser

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.dpToPx

/**
 * A decoration that spaces the page icons in the row of pages,
 * or adds space below the last item.
 */
class GridSpacingDecoration(val kind: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(out: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        when (kind) {
            0 -> {
                // This assumes five columns, matching the GridLayoutManager span of 5. Index 0 is
                // the first column and 4 is the last.
                val indexInRow: Int = parent.getChildAdapterPosition(child) % 5
                if (0 == indexInRow) {
                    // Outer edges get 16 and inner sides 6, so two neighbouring cells leave 6 + 6
                    // = 12 between them, matching the top gap of 12.
                    out.left = dpToPx(16)
                    out.right = dpToPx(6)
                } else if (4 == indexInRow) {
                    out.left = dpToPx(6)
                    out.right = dpToPx(16)
                } else {
                    out.left = dpToPx(6)
                    out.right = dpToPx(6)
                }
                out.top = dpToPx(12)
            }
            else -> {
                val count = state.itemCount
                val position = parent.getChildAdapterPosition(child)
                if (position == count - 1) {
                    // Only the last item gets a raw
                    // 300 px bottom inset.
                    out.set(0, 0, 0, 300)
                } else {
                    super.getItemOffsets(out, child, parent, state)
                }
            }
        }
    }
}
