/*
 * Holds the revenue report for one paid ad event, with value-based equality, hashing and string
 * form over all eight properties.
 */
package app.ads2

import app.revenue.RevenuePrecision

class AdPaidInfo(
    @JvmField
    val revenue: Double,
    val eCPM: Double,
    val currencyCode: String,
    val precision: RevenuePrecision,
    val networkId: Int,
    val adSourceId: Int,
    val adSourcePlacementId: String?,
    val adUnitId: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPaidInfo) return false
        // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0. This matches Double.hashCode, so equal objects always hash alike.
        if (revenue.compareTo(other.revenue) != 0) return false
        if (eCPM.compareTo(other.eCPM) != 0) return false
        if (currencyCode != other.currencyCode) return false
        if (precision != other.precision) return false
        if (networkId != other.networkId) return false
        if (adSourceId != other.adSourceId) return false
        if (adSourcePlacementId != other.adSourcePlacementId) return false
        if (adUnitId != other.adUnitId) return false
        return true
    }

    /**
     * Combines the fields with multiplier 31 in the same order equals checks them. A null
     * placement id contributes 0, so two objects differing only by null versus absent-hash strings
     * can still collide.
     */
    override fun hashCode(): Int {
        var result = revenue.hashCode()
        result = 31 * result + eCPM.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + precision.hashCode()
        result = 31 * result + networkId
        result = 31 * result + adSourceId
        result = 31 * result + (adSourcePlacementId?.hashCode() ?: 0)
        result = 31 * result + adUnitId.hashCode()
        return result
    }

    /**
     * The string lists every property by name, including a null placement id printed as "null".
     */
    override fun toString(): String =
        "AdPaidInfo(" +
            "revenue=$revenue, " +
            "eCPM=$eCPM, " +
            "currencyCode=$currencyCode, " +
            "precision=$precision, " +
            "networkId=$networkId, " +
            "adSourceId=$adSourceId, " +
            "adSourcePlacementId=$adSourcePlacementId, " +
            "adUnitId=$adUnitId" +
            ")"
}
