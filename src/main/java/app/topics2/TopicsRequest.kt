/*
 * Carries the SDK name and observation flag that TopicsClient subclasses read when building a
 * platform request, with value equality over both fields.
 */
package app.topics2

class TopicsRequest(val adsSdkName: String, val shouldRecordObservation: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsRequest) {
            return false
        }
        return adsSdkName == other.adsSdkName && shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        var result = adsSdkName.hashCode()
        // Standard 31-multiplier mix, consistent with equals since it uses the same two fields.
        result = (result * 31) + shouldRecordObservation.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, " +
                "shouldRecordObservation=$shouldRecordObservation"
    }
}
