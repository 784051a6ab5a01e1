package app.ads2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 开关, 场景项, 广告单元
 * */
@Serializable
data class SpecificAdSceneCacheBackupConfiguration(
    @SerialName("switch") val switch: Int = -1,
    @SerialName("scenes") val sceneNames: List<String>,
    @SerialName("ad_units") val adUnits: List<AdmobSharingAdUnit>,
)
