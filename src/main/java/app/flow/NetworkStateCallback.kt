/*
 * Receives ConnectivityManager callbacks and hands the results to one of two consumers chosen by
 * kind. Kind 0 writes a NetworkState into the holder's MutableStateFlow on each capability change
 * and resets it to Unavailable on loss. Kind 3 reads the Wi-Fi and internet flags and posts an
 * IconUpdater to the dialog's root view.
 */
@file:Suppress("UNCHECKED_CAST")

package app.flow

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.download.AudioOptionsDialog
import app.download.IconUpdater
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 按 kind 区分用途的网络回调:
 * 0 更新 NetworkStateHolder 的网络状态,3 在对话框显示时投递网络状态;
 * 其余交给父类(原 1/2 是 WorkManager 与 Glide 内部类的副本,无人创建)。
 */
class NetworkStateCallback(
    val target: Any?,
    val kind: Int,
) : ConnectivityManager.NetworkCallback() {

    constructor(dao: NetworkStateHolder, manager: ConnectivityManager) : this(dao, 0)

    override fun onAvailable(network: Network) {
        when (kind) {
            // 状态由 onCapabilitiesChanged 更新
            0 -> return
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        when (kind) {
            0 -> {
                // Each change replaces the whole state, so the flow holds the capabilities from
                // the latest callback.
                val state = networkCapabilities.toNetworkState()
                ((target as NetworkStateHolder).networkState as MutableStateFlow<NetworkState>).value = state
            }
            3 -> {
                super.onCapabilitiesChanged(network, networkCapabilities)
                val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                val dialog = target as AudioOptionsDialog
                // Updates are dropped while the dialog is hidden or unbound, and post runs the
                // icon change on the view's thread.
                if (dialog.isShowing) {
                    val binding = dialog.binding
                    if (binding != null) {
                        val root = binding.root
                        root?.post(IconUpdater(dialog, hasWifi, hasInternet))
                    }
                }
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            // Loss writes Unavailable directly, the only state NotNoneFilter maps to false.
            0 -> ((target as NetworkStateHolder).networkState as MutableStateFlow<NetworkState>).value = NetworkState.Unavailable
            else -> super.onLost(network)
        }
    }
}
