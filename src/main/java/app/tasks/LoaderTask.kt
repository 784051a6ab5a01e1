package app.tasks

import app.adloader.AdLoader2
import app.ads2.AdCallback
import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest

/** Kind 6: the load queue of an AdLoader2 is ready, so the network ad is loaded; a failed queue fails the load with -1016. */
class LoaderTask(
    private val loader: AdLoader2,
    private val container: Any?,
    private val callback: AdLoadListener2,
    private val kind: Int
) : AdCallback {
    override fun onSuccess() {
        AdLoader2.loadNetworkAd(loader, container, callback)
    }

    override fun onFailure(str: String) {
        loader.reportFailure(-1016, str, (loader.holder as BaseAdRequest).scene)
        callback.onAdFailedToLoad(-1016, str)
    }
}
