package app.adjust

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.idleUntil

/** J11's VPN rule: a fresh install started behind a VPN never starts Adjust, now or later. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdjustVpnStartTest.VpnConnectivityManager::class])
class AdjustVpnStartTest {

    /** The active network goes through a VPN from the process's start on. */
    @Implements(ConnectivityManager::class)
    class VpnConnectivityManager : ShadowConnectivityManager() {
        @Implementation
        override fun getNetworkCapabilities(network: Network?): NetworkCapabilities =
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) }
    }

    private fun events(name: String) = synchronized(FirebaseAnalytics.events) {
        FirebaseAnalytics.events.filter { it.first == name }.map { it.second!! }
    }

    @Test
    fun vpnOnAFreshInstallBlocksAdjustForGood() {
        idleUntil(5000) { events("adjust_init_not_allow").isNotEmpty() }
        assertEquals(listOf("vpn"), events("adjust_init_not_allow").map { it.getString("type") })

        // Later calls (the main screen) read the stored decision and still don't start Adjust.
        AdjustInitializer.INSTANCE.initIfAllowed("home_page", true)
        assertFalse(AdjustInitializer.adjustInitialized)
        assertEquals(0, events("ajit").size + events("adjust_init").size)
        assertEquals(1, events("adjust_init_not_allow").size)
    }
}
