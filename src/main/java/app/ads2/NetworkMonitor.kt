package app.ads2

import android.content.Context
import android.net.ConnectivityManager
import app.dao.PrayDao
import app.flow.NetworkState
import app.flow.NetworkStateCallback
import app.flow.toNetworkState

object NetworkMonitor {
    private val dao: PrayDao

    init {
        // First access to this object must come after ApplicationHolder.application is set;
        // otherwise initialization throws.
        val application = ApplicationHolder.application!!
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Seeds the state from the current network before the callback begins reporting changes.
        dao = PrayDao(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork).toNetworkState())
        connectivityManager.registerDefaultNetworkCallback(NetworkStateCallback(dao, connectivityManager))
    }

    fun isConnected(): Boolean {
        return when (dao.state.value) {
            NetworkState.Unavailable -> false
            NetworkState.Available -> true
            NetworkState.Loss -> true
        }
    }
}
