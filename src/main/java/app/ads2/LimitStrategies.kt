/*
 * Pairs the default and ladybug limit strategies, serialized by LimitStrategiesSerializer.
 */
package app.ads2

import kotlinx.serialization.Serializable

@Serializable(with = LimitStrategiesSerializer::class)
data class LimitStrategies(
    val default: DefaultLimitStrategy,
    val ladybug: LadybugLimitStrategy
)
