package app.measurement

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.util.Log
import android.view.InputEvent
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
            // The SDK check runs first so SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) is never queried below API 30.
            // On those devices the log shows 0.
            Log.d("MeasurementManager", "AdServicesInfo.version=" + (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0))
            var manager: Api30Ext5Impl? = null
            // && short-circuits, so the version is read only on API 30 or higher. Both conditions
            // must hold, or null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) >= 5) {
                manager = Api30Ext5Impl(MeasurementClient(context))
            }
            return manager
        }
    }
}
