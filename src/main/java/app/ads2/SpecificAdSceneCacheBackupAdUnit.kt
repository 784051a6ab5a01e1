package app.ads2

import kotlinx.serialization.Serializable

/**
 * 指定广告场景的缓存保底广告位
 */
@Serializable(with = SpecificAdSceneCacheBackupAdUnitSerializer::class)
data class SpecificAdSceneCacheBackupAdUnit(
    val id: String,
    val network: Int,
    val switch: Int
)
