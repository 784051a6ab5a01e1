/*
 * Wraps one revenue sum as a nullable Double in the field SUM.
 */
package app.ads2

data class GetRevenueSum(
    val SUM: Double?
)
