/*
 * Reacts to a checked-state change in one of two ways, chosen by index. Index 0 sets the settings
 * status text to one of two string resources chosen by isChecked. Any other index passes the
 * change to the chip's ChipGroup, which expects the callback to be a Chip.
 */
package app.reflections

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garbetro.lannbible.module.mine.view.SettingActivity

internal class SettingCheckedListener(
    private val callback: KeyEvent.Callback,
    private val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (index == 0) {
            val status = if (isChecked) {
                2131952466
            } else {
                2131952471
            }
            (callback as SettingActivity).viewBinding.statusText.setText(status)
        } else {
            // The chip's change goes to its group, as Chip's internal listener hands it on.
            val group = (callback as Chip).parent as? ChipGroup
            // Unchecking clears the group only when this button is the group's checked chip, so it
            // cannot clear another chip's selection; with no ChipGroup parent nothing happens.
            if (isChecked) group?.check(button.id) else if (group?.checkedChipId == button.id) group.clearCheck()
        }
    }
}
