package app.download

/**
 * In mode 0 the owner must be an AudioOptionsDialog; in any other mode it must be a
 * DownloadViewModel. A mismatched owner throws ClassCastException on the first event.
 */
class DownloadListener(private val owner: Any, private val mode: Int) : DownloadTracker {

    override fun onDownloadProgress(manager: NetworkMonitor, download: DownloadProgress) {
        when (mode) {
            0 -> {
                val maskedId = download.item.id.replace("male", "mmmm").replace("https", "-").replace("female", "fffff")
                val state = download.status

                // Status 3 counts as one finished download and moves the bar forward by one step.
                // The bar's max must therefore equal the number of queued items.
                if (state == 3) {
                    val dialog = owner as AudioOptionsDialog
                    // Events that arrive before the views exist are dropped quietly.
                    val binding = dialog.binding ?: return
                    val pb = binding.progress ?: return
                    pb.setProgress(pb.getProgress() + 1)
                    // For example, the fifth completion with max 5 switches to the done state.
                    if (pb.getProgress() >= pb.getMax()) {
                        dialog.showCompleteState()
                    }
                }
            }

            else -> {
                if (download.status == 3) {
                    val completed = (owner as DownloadViewModel).completedCount
                    val value = completed.value
                    // A null count stays null, so counting only starts once the value has been
                    // seeded, for example with the reset to 0 below.
                    completed.value = if (value != null) value + 1 else null
                }
            }
        }
    }

    override fun onConnectionChanged(networkManager: NetworkMonitor) {
        when (mode) {
            0 -> {
                val offline = !networkManager.isConnected()
                val dialog = owner as AudioOptionsDialog
                dialog.offline = offline
                dialog.updateDownloadUi()
            }

            else -> {
                val viewModel = owner as DownloadViewModel
                viewModel.state.value = if (networkManager.isConnected()) DownloadState.STOP else DownloadState.DOWNLOADING
                // Every connectivity change restarts the completed count from zero.
                viewModel.completedCount.value = 0
                viewModel.updateState()
            }
        }
    }
}
