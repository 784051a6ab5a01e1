/*
 * Relays the download manager's events to the options dialog or to a player view model, chosen by
 * mode. Finished downloads advance the dialog's progress bar or the model's completed count. A
 * change in requirements updates the dialog's offline state, or resets the model's status and
 * count.
 */
package app.download

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager

/**
 * In mode 0 the owner must be an AudioOptionsDialog; in any other mode it must be a
 * PlayerViewModel. A mismatched owner throws ClassCastException on the first event.
 */
class DownloadListener(private val owner: Any, private val mode: Int) : DownloadManager.Listener {

    override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
        when (mode) {
            0 -> {
                val maskedId = download.request.id.replace("male", "mmmm").replace("https", "-").replace("female", "fffff")
                val state = download.state

                // Only state 3 counts: each such event adds one step, and reaching max switches
                // the dialog to its complete state.
                if (state == 3) {
                    val dialog = owner as AudioOptionsDialog
                    // Events that arrive before onCreate are ignored.
                    val binding = dialog.binding ?: return
                    val pb = binding.progress
                    pb.setProgress(pb.getProgress() + 1)
                    if (pb.getProgress() >= pb.getMax()) {
                        dialog.showCompleteState()
                    }
                }
            }

            else -> {
                if (download.state == Download.STATE_COMPLETED) {
                    val completed = (owner as PlayerViewModel).completedCount
                    val value = completed.value
                    // A null count stays null rather than starting at 1.
                    completed.value = if (value != null) value + 1 else null
                    // Each finished download reloads the status, so the icon shows done once none is pending.
                    (owner as PlayerViewModel).refreshStatus()
                }
            }
        }
    }

    override fun onWaitingForRequirementsChanged(networkManager: DownloadManager, waitingForRequirements: Boolean) {
        when (mode) {
            0 -> {
                // A nonzero notMetRequirements means downloads are held back, so the dialog shows
                // the resume label.
                val offline = networkManager.notMetRequirements != 0
                val dialog = owner as AudioOptionsDialog
                dialog.offline = offline
                dialog.updateDownloadUi()
            }

            else -> {
                val viewModel = owner as PlayerViewModel
                // The status becomes DOWNLOADING when every requirement is met and STOP otherwise;
                // the count restarts at 0 before the status is reloaded.
                viewModel.statusLive.value = if (networkManager.notMetRequirements == 0) DownloadStatus.DOWNLOADING else DownloadStatus.STOP
                viewModel.completedCount.value = 0
                viewModel.refreshStatus()
            }
        }
    }
}
