package app.download

import app.ads.AdTrackerBase
import app.audiodb.SheetStateStore
import app.network.AppUtils
import app.player.PlayerImpl
import com.garbetro.lannbible.player.db.BibleAudioDb
import com.garbetro.lannbible.player.db.BibleAudioEsDb
import com.garbetro.lannbible.player.db.BibleAudioPtDb
import java.util.ArrayList

object AudioCatalog {
    var language = AppUtils.supportedLanguage()

    /**
     * Only a real language change has any effect. It clears the current item and stops playback,
     * so a track from the old language's catalog does not keep playing. The player must be both an
     * AdTrackerBase and a PlayerImpl, or the casts throw.
     */
    fun refreshLanguage() {
        if (AppUtils.supportedLanguage() != language) {
            language = AppUtils.supportedLanguage()
            val controller = PlaybackController.getInstance()
            controller.currentItem = null
            if ((controller.player as AdTrackerBase).isPlaying) {
                (controller.player as PlayerImpl).stop()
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
            lang == "es" -> BibleAudioEsDb.audioDao()
            lang == "pt" -> BibleAudioPtDb.audioDao()
            else -> BibleAudioDb.audioDao()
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
            var url = row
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
