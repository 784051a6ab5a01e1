/*
 * Lets callers choose, by kind, whether the Topics request also carries the observation-recording
 * flag.
 */
package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

class RecordingTopicsClient(manager: TopicsManager, val kind: Int) : TopicsClient(manager) {

    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        // Only kind 1 copies shouldRecordObservation into the request; every other kind uses the
        // base request, which sets just the SDK name.
        return when (kind) {
            1 -> {
                val overrideRequest = GetTopicsRequest.Builder()
                    .setAdsSdkName(request.adsSdkName)
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
                overrideRequest
            }

            else -> {
                super.buildRequest(request)
            }
        }
    }
}
