/*
 * Wraps the platform TopicsManager in a suspending call: buildRequest, which subclasses may
 * override, turns a TopicsRequest into a platform request, and the reply is converted into
 * androidx Topic values inside a TopicsResponse.
 */
package app.topics2

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import androidx.privacysandbox.ads.adservices.topics.Topic
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsClient(val mTopicsManager: TopicsManager) {

    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        val build = GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()
        return build
    }

    open suspend fun getTopics(topicsRequest: TopicsRequest): TopicsResponse {
        val request = buildRequest(topicsRequest)
        // With Runnable::run as executor the callback runs on whatever thread the manager uses; an
        // error resumes the coroutine by throwing it from getTopics.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            mTopicsManager.getTopics(request, Runnable::run, object : OutcomeReceiver<GetTopicsResponse, Exception> {
                override fun onResult(result: GetTopicsResponse) = continuation.resume(result)
                override fun onError(error: Exception) = continuation.resumeWithException(error)
            })
        }
        // Only the taxonomy version, model version and topic id are carried over.
        val topics = response.topics.map { t ->
            Topic(
                t.taxonomyVersion,
                t.modelVersion,
                t.topicId
            )
        }
        return TopicsResponse(topics)
    }
}
