/*
 * Copies the saved play style preference onto the controller, using 0 when none is stored.
 */
package app.download

import app.network.PreferenceStore

class PlayStyleLoader(val playerState: PlaybackController) {

    suspend fun load() {
        playerState.playStyle = PreferenceStore.readInt("d_s_play_style", 0)
    }
}
