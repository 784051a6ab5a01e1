/*
 * Handles a click by kind: 0 selects a book in its BookAdapter and reports it, and any other kind
 * signals that the ad closed and finishes the ad activity.
 */
package browser

import android.view.View
import app.ads2.AdEventListener2
import app.book.Book
import soldavan.multiplatform.adx.FullscreenAdWebActivity

class ClickHandler(val kind: Int, val owner: Any, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind)  {
            0 -> {
                // A mismatched owner or target type throws ClassCastException on click.
                with (owner as BookAdapter) {
                    val book = target as Book
                    selectedBookId = book.id
                    notifyDataSetChanged()
                    onBookSelected?.invoke(book)
                }
            }
            else -> with(owner as AdEventListener2) {
                onAdClosed()
                (target as FullscreenAdWebActivity).finish()
            }
        }
    }
}
