/*
 * Logs each mediation adapter's initialization status as a key and value line, then reports
 * success to the callback whatever those statuses are.
 */
package app.ads3

import app.ads2.AdCallback
import app.ads2.logEvent
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdmobInitializationListener(val callback: AdCallback) : OnInitializationCompleteListener {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        val adapterStatusMap = initializationStatus.adapterStatusMap

        for (key in adapterStatusMap.keys) {
            val status = adapterStatusMap[key]
            logEvent("AdmobInitializer") { "$key: $status" }
        }

        this.callback.onSuccess()
    }
}
