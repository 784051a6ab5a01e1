/*
 * Fills the result screen's labels and refreshes task progress on the IO dispatcher, then shows
 * the completed count in the progress bar and summary text on the caller's dispatcher.
 */
package app.pray.ui

import app.util.isActivityAlive
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun PrayResultTaskActivity.updatePrayResultProgress() {
    // Returns before touching any view when isActivityAlive reports false.
    if (!isActivityAlive()) return
    binding.txtBottomProgressLabel.setText(this.getString(R.string.done))
    binding.ratingBarGuide.setText(this.getString(R.string.tasks_praying))
    binding.txtBibleVerse.setText(R.string.results_microtasks)

    withContext(Dispatchers.IO) {
        refreshPrayTaskProgress()
    }
    binding.progressTasks.setProgress(getCompletedCount())
    binding.txtSharePrayResult.text = this@updatePrayResultProgress.getString(
        R.string.progress_tasks_completed, getCompletedCount()
    )
}
