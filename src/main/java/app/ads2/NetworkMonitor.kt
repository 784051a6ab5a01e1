/*
 * Keeps one network state for the whole process. The state is first set from the capabilities of
 * the active network when the object is first accessed; after that, a callback on the system
 * ConnectivityManager for the default network updates it. isConnected() reads only this stored
 * state.
 */
package app.ads2

import android.content.Context
import android.net.ConnectivityManager
import app.flow.NetworkStateHolder
import app.flow.NetworkState
import app.flow.NetworkStateCallback
import app.flow.toNetworkState
import com.garbetro.lannbible.BibleApplication

object NetworkMonitor {
    val dao: NetworkStateHolder

    init {
        // First access to this object must come after BibleApplication.instance is set;
        // otherwise initialization throws.
        val application = BibleApplication.instance
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The capabilities lookup may return null when no network is active, so toNetworkState is
        // given a nullable value.
        dao = NetworkStateHolder(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork).toNetworkState())
        // The callback is registered exactly once, because the init block of an object runs only
        // once per process.
        connectivityManager.registerDefaultNetworkCallback(NetworkStateCallback(dao, connectivityManager))
    }

    fun isConnected(): Boolean {
        // Both Available and Loss report connected; only Unavailable returns false.
        return when (dao.networkState.value) {
            NetworkState.Unavailable -> false
            NetworkState.Available -> true
            NetworkState.Loss -> true
        }
    }
}
