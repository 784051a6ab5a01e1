/*
 * Awaits the wrapped client's getTopics for one request; fetchTopics runs this on Main as a
 * ListenableFuture.
 */
package app.topics

import app.topics2.TopicsRequest
import app.topics2.TopicsResponse

internal class TopicsRequestContinuation(
    private val client: TopicsClient,
    private val request: TopicsRequest,
) {
    suspend operator fun invoke(): TopicsResponse {
        return this.client.api.getTopics(this.request)
    }
}
