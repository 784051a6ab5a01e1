package app.home

import androidx.media3.exoplayer.offline.DownloadManager

/** Pauses or resumes every download of the manager. */
internal fun DownloadManager.setPaused(paused: Boolean) {
    if (paused) pauseDownloads() else resumeDownloads()
}
