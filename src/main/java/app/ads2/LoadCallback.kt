package app.ads2

/**
 * Hands a load result on to the canceller's listener unless the load was canceled first; after
 * cancellation results are dropped.
 */
class LoadCallback(private val canceller: LoadCanceller) : AdLoadListener {
    override fun onAdLoaded() {
        if (!canceller.cancelState.isBusy()) {
            canceller.listener.onAdLoaded()
        }
    }

    override fun onAdFailedToLoad(code: Int, message: String) {
        if (!canceller.cancelState.isBusy()) {
            canceller.listener.onAdFailedToLoad(code, message)
        }
    }
}
