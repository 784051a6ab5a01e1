package app.download

import androidx.media3.common.Player
import app.common.ViewBindings
import app.daily.PlaybackEvent

class PlayerListener(val playerState: PlaybackController) : Player.Listener {

    override fun onIsPlayingChanged(state: Boolean) {
        playerState.updateState(playerState.currentIndex)
        if (state) {
            // A negative startTime means none is recorded yet, so only the first start sets it.
            // Later resumes keep it.
            if (ViewBindings.startTime < 0) {
                ViewBindings.startTime = System.currentTimeMillis()
            }
            ViewBindings.started = true
            return
        }
        // Reached only when playback has stopped.
        ViewBindings.setPlayState(PlaybackEvent.PLAY)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        playerState.updateState(playbackState)
        playerState.currentIndex = playbackState
    }
}
