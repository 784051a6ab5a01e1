/*
 * Runnable that gives the dialog's icon the orange background only when active and visible are
 * both true, black otherwise, and does nothing without a binding.
 */
package app.download

import com.garbetro.lannbible.R

class IconUpdater(
    private val dialog: AudioOptionsDialog,
    private val active: Boolean,
    private val visible: Boolean
) : Runnable {
    override fun run() {
        val binding = dialog.binding ?: return
        binding.iconView.setImageResource(
            if (active && visible) R.drawable.orange_action_bg
            else R.drawable.black_action_bg
        )
    }
}
