package app.ads2

import kotlinx.serialization.Serializable

// Ad strategy configuration
@Serializable(with = StrategySerializer::class)
data class Strategy(
    val id: Int,  // Strategy ID
    val adUnits: List<AdUnit>,  // List of ad units within the strategy
    val description: String,  // Strategy description
)
