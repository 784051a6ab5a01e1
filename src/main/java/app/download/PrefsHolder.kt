package app.download

import android.net.Uri
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import com.garbetro.lannbible.BibleApplication
import java.io.File

/**
 * The Media3 pieces the audio Bible shares (AppProvider kinds 14 to 18 hand these out). Each is
 * built once: SimpleCache locks its folder, so a second instance on "<cacheRoot>/audio" fails.
 */
object PrefsHolder {
    val cacheRoot: File by lazy { BibleApplication.get().let { it.getExternalFilesDir(null) ?: it.filesDir } }

    val databaseProvider: DatabaseProvider by lazy { StandaloneDatabaseProvider(BibleApplication.get().applicationContext) }

    val cache: SimpleCache by lazy { SimpleCache(File(cacheRoot.path + "/audio"), NoOpCacheEvictor(), databaseProvider) }

    /**
     * The network under downloads and the player. The audio hosts are placeholders (`*.example`):
     * while the backend stand-in runs (system property `lannbible.backend`) they are read from it,
     * with the same path. The cache keeps each file under the URL the audio database gives.
     */
    private val http: DataSource.Factory = ResolvingDataSource.Factory(DefaultHttpDataSource.Factory()) { spec ->
        val backend = System.getProperty("lannbible.backend")
        if (backend == null || spec.uri.host?.endsWith(".example") != true) spec
        else spec.withUri(Uri.parse(backend + spec.uri.encodedPath))
    }

    /** Downloads fill the same cache the player reads. At most three run at once, only online. */
    val defaultInstance: DownloadManager by lazy {
        DownloadManager(BibleApplication.get(), databaseProvider, cache, http, Runnable::run).apply {
            maxParallelDownloads = 3
            requirements = Requirements(Requirements.NETWORK)
        }
    }

    /** A plain player for the app's raw sounds. */
    val player: ExoPlayer by lazy { ExoPlayer.Builder(BibleApplication.get()).build() }

    /** The audio Bible's player: reads through the cache and falls back to the network on a cache error. */
    fun createPlayer(): ExoPlayer {
        val context = BibleApplication.get()
        val cacheFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(http)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context), DefaultExtractorsFactory())
        mediaSourceFactory.setDataSourceFactory(cacheFactory)
        return ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
    }
}
