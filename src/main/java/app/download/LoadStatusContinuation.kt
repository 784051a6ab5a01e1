package app.download

class LoadStatusContinuation(private val owner: PlayerViewModel) {
    suspend operator fun invoke(): Unit {
        val urls: Pair<ArrayList<String>, Int>? = (owner.bookPosition)?.let { chapter ->
            val name = chapter.bookName?.let { info ->
                owner.controller.getChapterUrls(info)
            }
            name
        }

        // No position, no book name, or no URLs leaves the status unchanged.
        val urlList = urls?.first ?: return
        // While downloads are running for the last downloaded book, the status is DOWNLOADING
        // until no URL remains.
        if (!PrefsHolder.defaultInstance.isIdle && urlList.isNotEmpty() &&
            owner.bookPosition?.bookName == owner.lastBookId
        ) {
            owner.statusLive.postValue(DownloadStatus.DOWNLOADING)
            return
        }
        // Otherwise any pending URL means STOP, and none pending means SUCCESS.
        owner.statusLive.postValue(
            if (urlList.size > 0) DownloadStatus.STOP else DownloadStatus.SUCCESS
        )
    }
}
