package app.measurement

import android.net.Uri
import android.view.InputEvent
import app.measurement2.DeletionRequest
import app.measurement2.MeasurementClient
import app.measurement2.WebSourceRequest
import app.measurement2.WebTriggerRequest
import com.bumptech.glide.FutureAdapters
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Future-based wrapper around [MeasurementClient].
 */
class Api30Ext5Impl(val measurementImpl: MeasurementClient) : MeasurementManagerBase() {

    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        return FutureAdapters.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                // This runs on Dispatchers.Default, and its result or exception is what the
                // returned future completes with.
                measurementImpl.getStatus()
            }
        )
    }

    override fun registerSource(attributionSource: Uri, inputEvent: InputEvent?):
            ListenableFuture<Unit> {
        return FutureAdapters.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                // A null inputEvent is passed through unchanged to the client.
                measurementImpl.registerSource(attributionSource, inputEvent)
            }
        )
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return FutureAdapters.toListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                measurementImpl.registerTrigger(trigger)
            }
        )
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
