/*
 * Wraps the list of topics returned by TopicsClient.getTopics.
 */
package app.topics2

import androidx.privacysandbox.ads.adservices.topics.Topic
import java.util.Objects

class TopicsResponse(val topics: List<Topic>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsResponse) {
            return false
        }
        // Order is ignored, so [a, b] equals [b, a]; the size check keeps [a, a] from equalling
        // [a].
        return topics.size == other.topics.size && topics.toSet() == other.topics.toSet()
    }

    override fun hashCode(): Int {
        return Objects.hash(topics)
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
