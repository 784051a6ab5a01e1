package app.ads2

/** The network an ad was filled by (its ad-source id) and that network's placement. */
data class AdSourceInfo(@JvmField val adSourceId: Int, @JvmField val adSourcePlacementId: String)
