package app.download

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import testsupport.BackendRule
import testsupport.idleUntil
import testsupport.openPlayer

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
        val activity = openPlayer()

        activity.viewBinding.ivDownload.performClick()
        val start = (ShadowDialog.getLatestDialog() as AudioOptionsDialog).binding!!.tvStartDownload
        idleUntil { start.hasOnClickListeners() }
        start.performClick()
        val icon = activity.viewBinding.ivDownload
        idleUntil(20_000) { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_audio_download_done }
        assertEquals(R.drawable.ic_audio_download_done, shadowOf(icon.drawable).createdFromResId)
    }
}
