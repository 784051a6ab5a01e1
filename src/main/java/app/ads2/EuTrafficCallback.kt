package app.ads2

import com.anythink.core.api.NetTrafficeCallback

/** Hands TopOn's EU-traffic answer to callback as a Result; an error arrives as a failure. */
class EuTrafficCallback(private val callback: (Any) -> Any?) : NetTrafficeCallback {
    override fun onResultCallback(isEU: Boolean) {
        callback(ResultBox.success(isEU))
    }

    override fun onErrorCallback(errorMsg: String) {
        callback(ResultBox.failure(IllegalStateException(errorMsg)))
    }
}
