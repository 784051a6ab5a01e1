package testsupport

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.download.AudioOptionsDialog
import app.database.BookRepository
import app.database.ReaderHub
import book.BookCatalog
import com.garbetro.lannbible.player.BibleReadingActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Set up as PrivacyGuideActivity does. The repository unpacks book.txt and loads the book list in
 * the background; the list is read through ReaderHub.store, so it is synced again once that is set.
 */
fun openBooks(): BookRepository {
    ReaderHub.context = ApplicationProvider.getApplicationContext()
    val store = BookRepository(ReaderHub.context!!)
    ReaderHub.store = store
    runBlocking { BookCatalog.sync(store.context) }
    idleUntil { synchronized(store) { store.chapterJobs.isNotEmpty() } }
    return store
}

/** Genesis 1 in the audio Bible, opened as the Read tab opens it, once its chapters are listed. */
fun openPlayer(): BibleReadingActivity {
    openBooks()
    val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
        .putExtra("book_id", "01").putExtra("chapter_id", 1).putExtra("book_name", "Genesis")
    val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
    idleUntil { activity.adapter.chapters.isNotEmpty() }
    // Taps within 500 ms of the clock's start are dropped as repeats.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return activity
}

/** An online device: the download manager waits for a connected, validated network. Call it before the player opens. */
fun goOnline() {
    val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** The player's download icon, then the sheet's start once the sheet has counted what is left of Genesis 1 to 3. */
fun startDownload(activity: BibleReadingActivity): AudioOptionsDialog {
    activity.viewBinding.ivDownload.performClick()
    val sheet = ShadowDialog.getLatestDialog() as AudioOptionsDialog
    idleUntil { sheet.binding!!.tvStartDownload.hasOnClickListeners() }
    sheet.binding!!.tvStartDownload.performClick()
    return sheet
}
