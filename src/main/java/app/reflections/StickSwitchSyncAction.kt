/*
 * Reads a boolean from the secondary preference store, defaulting to true when it was never saved,
 * and applies it to the settings binding's sbService switch.
 */
package app.reflections

import app.network.PreferenceStore
import com.garbetro.lannbible.module.mine.view.SettingActivity

/** Loads the saved sticky-notification preference into its switch. */
internal class StickSwitchSyncAction(
    private val activity: SettingActivity
) {

    suspend operator fun invoke() {
        val binding = activity.viewBinding

        binding.sbService.isChecked = PreferenceStore.secondaryInstance
            .readBoolean("stick_service_enable_bool", true)
    }
}
