package app.download

import kotlinx.coroutines.delay

class SleepTimerTask(
    val minutes: Int,
    val playerState: PlaybackController
) {

    // Pauses playback once the given number of minutes has passed.
    suspend fun run() {
        // Example: 30 minutes waits 30 * 60 * 1000 = 1,800,000 ms.
        delay(minutes * 60 * 1000L)
        playerState.player.playWhenReady = false
        playerState.sessionCounter = 0
    }
}
