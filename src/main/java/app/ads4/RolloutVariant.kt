package app.ads4

/** The rollout and variant ids of a RolloutAssignment that TopOnBannerAdapter.build() assembles. */
data class RolloutVariant(val rolloutId: String, val variantId: String)
