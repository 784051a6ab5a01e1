/*
 * A reward amount and type. UNKNOWN, with amount 1 and type "unknown", is what AdShowCallback
 * reports on close in mode 2.
 */
package app.ads2

public data class RewardItem(
    public val amount: Int,
    public val type: String,
) {
    public companion object {
        public val UNKNOWN: RewardItem = RewardItem(1, "unknown")
    }
}
