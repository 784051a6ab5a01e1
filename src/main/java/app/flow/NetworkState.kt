package app.flow

import android.net.NetworkCapabilities

/** The network state NetworkMonitor keeps; a lost or absent network is Unavailable. */
enum class NetworkState { Unavailable, Available, Loss }

fun NetworkCapabilities?.toNetworkState(): NetworkState =
    if (this != null && hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) NetworkState.Available else NetworkState.Unavailable
