/*
 * Adapts calls on MeasurementClient to ListenableFuture results for MeasurementManagerBase. Each
 * call starts async in a new CoroutineScope on Dispatchers.Default and converts the Deferred with
 * asListenableFuture, so the method returns at once and the result or failure arrives through the
 * future.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest as WebSourceRequest
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest as WebTriggerRequest
import app.measurement2.MeasurementClient
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

/**
 * Future-based wrapper around [MeasurementClient].
 */
class Api30Ext5Impl(val measurementImpl: MeasurementClient) : MeasurementManagerBase() {

    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // A fresh scope per call has no parent job, so nothing here cancels the work; cancelling
        // the returned future cancels the Deferred.
        return CoroutineScope(Dispatchers.Default).async {
            measurementImpl.getStatus()
        }.asListenableFuture()
    }

    override fun registerSource(attributionSource: Uri, inputEvent: InputEvent?):
            ListenableFuture<Unit> {
        // inputEvent may be null and is passed on unchanged.
        return CoroutineScope(Dispatchers.Default).async {
            measurementImpl.registerSource(attributionSource, inputEvent)
        }.asListenableFuture()
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            measurementImpl.registerTrigger(trigger)
        }.asListenableFuture()
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
