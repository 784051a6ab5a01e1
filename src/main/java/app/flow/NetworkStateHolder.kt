package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The current network state; NetworkStateCallback (kind 0) keeps it up to date. */
class NetworkStateHolder(initial: NetworkState) {
    val networkState: StateFlow<NetworkState> = MutableStateFlow(initial)
}
