package app.measurement

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import app.adservices.AdServicesInfo
import app.measurement2.MeasurementClient
import com.google.common.util.concurrent.ListenableFuture

/**
 * Base class for the future-based measurement API.
 */
abstract class MeasurementManagerBase internal constructor() {

    /**
     * The wildcard return types let subclasses narrow the result, to Int for status and Unit for
     * registrations.
     */
    abstract fun getMeasurementApiStatus(): ListenableFuture<*>

    abstract fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<*>

    abstract fun registerTrigger(trigger: Uri): ListenableFuture<*>

    companion object {
        /**
         * Obtain an [Api30Ext5Impl] instance.
         *
         * @return the implementation, or null when the device runs below API 30 or its ad
         *     services version is below 5.
         */
        @JvmStatic
        fun create(context: Context): Api30Ext5Impl? {
            // The SDK check runs first so AdServicesInfo.version() is never queried below API 30.
            // On those devices the log shows 0.
            Log.d("MeasurementManager", "AdServicesInfo.version=" + (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) AdServicesInfo.version() else 0))
            var manager: Api30Ext5Impl? = null
            // && short-circuits, so version() is called only on API 30 or higher. Both conditions
            // must hold, or null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AdServicesInfo.version() >= 5) {
                manager = Api30Ext5Impl(MeasurementClient(context))
            }
            return manager
        }
    }
}
