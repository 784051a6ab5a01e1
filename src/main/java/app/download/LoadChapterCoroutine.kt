/*
 * Asks the activity's audio player to load the view model's current item, passing false.
 */
package app.download

import com.garbetro.lannbible.player.BibleReadingActivity

suspend fun loadCurrentChapter(activity: BibleReadingActivity) {
    activity.audioPlayer.loadChapter(activity.viewModel.currentItem, false)
}
