package app.download

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.player.BibleReadingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import testsupport.BackendRule
import testsupport.idleUntil
import testsupport.openBooks

/**
 * A class of its own: the download manager and the player are process-wide, and their threads
 * end with the first test that runs them.
 */
@RunWith(RobolectricTestRunner::class)
class AudioDownloadTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aFinishedDownloadShowsTheDoneIcon() {
        // An online device: the download manager waits for a connected, validated network.
        val connectivity = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Looping keeps the one-second chapter from stepping on to chapters without audio.
        PlaybackController.instance.looping = true
        openBooks()
        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
            .putExtra("book_id", "01").putExtra("chapter_id", 1).putExtra("book_name", "Genesis")
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        idleUntil { activity.adapter.chapters.isNotEmpty() }
        // Taps within 500 ms of the clock's start are dropped as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        activity.viewBinding.ivDownload.performClick()
        val start = (ShadowDialog.getLatestDialog() as AudioOptionsDialog).binding!!.tvStartDownload
        idleUntil { start.hasOnClickListeners() }
        start.performClick()
        val icon = activity.viewBinding.ivDownload
        idleUntil(20_000) { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_audio_download_done }
        assertEquals(R.drawable.ic_audio_download_done, shadowOf(icon.drawable).createdFromResId)
    }
}
