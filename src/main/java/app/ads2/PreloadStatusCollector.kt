package app.ads2

import kotlinx.coroutines.CoroutineScope

// Collects the network state flow forever and hands every value to the callback.
suspend fun CoroutineScope.preloadStatusCollector(callback: (Any?) -> Unit): Nothing =
    NetworkMonitor.dao.networkState.collect { callback(it) }
