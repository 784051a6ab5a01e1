/*
 * Maps a NetworkState to true unless it is Unavailable.
 */
package app.flow

object NotNoneFilter : Function1<NetworkState, Boolean> {
    override fun invoke(networkState: NetworkState): Boolean {
        return networkState != NetworkState.Unavailable
    }
}
