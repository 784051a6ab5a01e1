package app.measurement2

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest as WebSourceRequest
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest as WebTriggerRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Resumes the continuation with the platform's result, or throws its error there. */
private fun <R> Continuation<R>.asOutcomeReceiver() = object : OutcomeReceiver<R, Exception> {
    override fun onResult(result: R) = resume(result)
    override fun onError(error: Exception) = resumeWithException(error)
}

/**
 * Client for interacting with the Privacy Sandbox Measurement API. The Measurement API allows apps
 * to measure conversion based on registered sources and triggers from ad clicks and view.
 */
class MeasurementClient(context: Context) {
    /**
     * The manager is obtained once at construction, and every call below goes through it.
     */
    val api: MeasurementManager

    init {
        val measurementManager: MeasurementManager =
            context
                .getSystemService(MeasurementManager::class.java)

        api = measurementManager
    }

    /** This call always fails with a [NullPointerException]. */
    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            throw NullPointerException()
        }
    }

    /** Get current client status to determine availability of the API. */
    suspend fun getStatus(): Int {
        // The direct executor runs the outcome callback on the thread that delivers it. The
        // receiver resumes the coroutine with the status or the error.
        return suspendCancellableCoroutine { cont ->
            api.getMeasurementApiStatus(Runnable::run, cont.asOutcomeReceiver())
        }
    }

    /** Register the [source] with the platform. */
    suspend fun registerSource(source: Uri, inputEvent: InputEvent?) {
        // This suspends until the platform reports an outcome. An error resumes this call by
        // throwing that exception.
        suspendCancellableCoroutine<Any> { cont ->
            api.registerSource(
                source,
                inputEvent,
                Runnable::run,
                cont.asOutcomeReceiver()
            )
        }
    }

    /** Register the [trigger] with the platform. */
    suspend fun registerTrigger(trigger: Uri) {
        // This uses the same direct-executor pattern as registerSource, and the success value is
        // discarded.
        suspendCancellableCoroutine<Any> { cont ->
            api.registerTrigger(
                trigger,
                Runnable::run,
                cont.asOutcomeReceiver()
            )
        }
    }

    /** This call always fails with a [NullPointerException]. */
    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Any> {
            throw NullPointerException()
        }
    }

    /** This call always fails with a [NullPointerException]. */
    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Any> {
            throw NullPointerException()
        }
    }
}
