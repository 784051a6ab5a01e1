package app.download

import android.widget.SeekBar
import com.garbetro.lannbible.player.BibleReadingActivity

/** Seeks the player to where the user drops the seek bar (milliseconds), then refreshes the verse and labels. */
class SeekBarListener(private val activity: BibleReadingActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.audioPlayer.player.seekTo(seekBar.progress.toLong())
        activity.scheduleProgressUpdate()
        activity.updateProgress(false)
    }
}
