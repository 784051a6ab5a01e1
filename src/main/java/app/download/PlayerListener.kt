/*
 * Forwards Media3 player events to the controller and records play-page sessions in
 * SessionTracker.
 */
package app.download

import androidx.media3.common.Player
import app.daily.PageType
import app.session.SessionTracker

class PlayerListener(val playerState: PlaybackController) : Player.Listener {

    override fun onIsPlayingChanged(state: Boolean) {
        // currentIndex holds the last playback state stored below, not the playing flag.
        playerState.updateState(playerState.currentIndex)
        if (state) {
            // Only a negative start time is replaced; a start already recorded is kept.
            if (SessionTracker.startTime < 0) {
                SessionTracker.startTime = System.currentTimeMillis()
            }
            SessionTracker.enter_flow = true
            return
        }
        SessionTracker.appendSession(PageType.PLAY_PAGE)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        playerState.updateState(playbackState)
        playerState.currentIndex = playbackState
    }
}
