/*
 * Reports whether the device's active network is carried over a VPN, for any caller holding a
 * Context.
 */
package com.garbetro.lannbible.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.network.PreferenceStore.Companion.logError

object WorkUtils {
    fun checkNet(context: Context): Boolean {
        // 检查当前活动网络是否走 VPN
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, no capabilities, or any exception (which is logged) gives false, so
        // true means a VPN transport was confirmed.
        try {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } catch (e: Throwable) {
            logError(e)
            return false
        }
    }
}
