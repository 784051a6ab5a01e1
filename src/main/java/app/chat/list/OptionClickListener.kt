/*
 * Sends the tapped option to refreshListener with code 0; every kind makes that same call.
 */
package app.chat.list

import android.view.View

class OptionClickListener(private val holder: ChatItemHolder2, private val option: String, val kind: Int) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        when (kind) {
            0 ->    holder.refreshListener?.invoke(0, option)
            1 ->    holder.refreshListener?.invoke(0, option)
            else -> holder.refreshListener?.invoke(0, option)
        }
    }
}
