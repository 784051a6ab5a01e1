package app.download

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Stores the chosen play style, applies it to the controller and reloads the current chapter. */
class PlayStyleSaver(
    private val index: Int,
    private val owner: PlayerViewModel,
) {
    suspend operator fun invoke() {
        // The choice is persisted first so it survives restarts, then applied to the shared
        // controller.
        PreferenceStore.putInt("d_s_play_style", index)
        owner.controller.playStyle = index
        // The reload is forced, because the same chapter must be loaded again under the new style.
        CoroutineScope(Dispatchers.IO).launch {
            SyncProgressContinuation(owner, true).invoke()
        }
    }
}
