package app.download

import app.audiodb.SheetStateStore
import app.network.AppUtils
import com.garbetro.lannbible.player.db.BibleAudioDb
import com.garbetro.lannbible.player.db.BibleAudioEsDb
import com.garbetro.lannbible.player.db.BibleAudioPtDb
import java.util.ArrayList

object AudioCatalog {
    var language = AppUtils.supportedLanguage()

    /**
     * Only a real language change has any effect. It clears the current item and stops playback,
     * so a track from the old language's catalog does not keep playing.
     */
    fun refreshLanguage() {
        if (AppUtils.supportedLanguage() != language) {
            language = AppUtils.supportedLanguage()
            val controller = PlaybackController.instance
            controller.currentItem = null
            if (controller.player.isPlaying) {
                controller.player.stop()
            }
        }
    }

    /**
     * The language is read fresh on each call rather than taken from the cached field. Only "es"
     * and "pt" have their own database; every other code uses the default one.
     */
    fun currentAudioDb(): SheetStateStore {
        val lang = AppUtils.supportedLanguage()
        return when {
            lang == "es" -> BibleAudioEsDb.instance.audioDao()
            lang == "pt" -> BibleAudioPtDb.instance.audioDao()
            else -> BibleAudioDb.instance.audioDao()
        }
    }

    /**
     * The count comes from a separate query and is passed through unchanged. The shown code always
     * returns a Pair, even when there are no rows.
     */
    fun getChapterUrls(r: Int, book: String): Pair<List<String>, Int>? {
        val dao = currentAudioDb()
        val rows = dao.loadItems(r, book)
        val count = dao.countItems(r, book)
        val list = ArrayList<String>()
        for (row in rows) {
            var url = row as String
            // Relative entries are resolved against the media host for the current language
            if (!url.startsWith("http")) {
                val lang = AppUtils.supportedLanguage()
                url = "https://media.example/files/$lang/$url"
            }
            list.add(url)
        }
        return Pair(list, count)
    }
}
