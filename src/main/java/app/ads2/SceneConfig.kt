/*
 * Holds one scene's ad settings as decoded by SceneSerializer. The constructor takes a seen mask
 * with bit n set for each decoded element n. It rejects input lacking a required element and
 * substitutes defaults for absent optional ones. Equality and hashing then depend only on the
 * resolved properties.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads2

@kotlinx.serialization.Serializable(with = SceneSerializer::class)
class SceneConfig(
	seen: Int,
	name: String?,
	strategyId: Int,
	adType: Int,
	switchValue: Int,
	enableClientBidding: Boolean,
	allowNoCacheRequest: Boolean,
	allowNoCachePreload: Boolean,
	allowPreloadWhenFullscreenAdDismissed: Boolean,
	allowPreloadWhenNativeAdImpressed: Boolean,
	allowPreloadWhenAdFailedToShow: Boolean,
	description: String?,
) {
	init {
		// name、strategy_id、ad_type、allow_no_cache_request、description 为必填
		if (1063 != (seen and 0x427)) {
			kotlinx.serialization.internal.throwMissingFieldException(seen, 1063, SceneSerializer.descriptor)
		}
	}

	/**
	 * Once the check passes, bit 0 guarantees name was decoded, so the !! holds.
	 */
	val name: String = name!! // 必填
	val strategyId: Int = strategyId
	val adType: Int = adType
	/**
	 * Bit 3 is switch. Without it the parameter, 0 from the decoder's placeholder, is ignored.
	 */
	val switchValue: Int = if ((seen and 0x8) == 0) 1 else switchValue // 缺省时为 1
	val enableClientBidding: Boolean = if ((seen and 0x10) == 0) true else enableClientBidding // 缺省时为 true
	val allowNoCacheRequest: Boolean = allowNoCacheRequest // 必填
	val allowNoCachePreload: Boolean = if ((seen and 0x40) == 0) true else allowNoCachePreload // 缺省时为 true
	@JvmField
	val allowPreloadWhenFullscreenAdDismissed: Boolean =
		if ((seen and 0x80) == 0) true else allowPreloadWhenFullscreenAdDismissed // 缺省时为 true
	val allowPreloadWhenNativeAdImpressed: Boolean =
		if ((seen and 0x100) == 0) true else allowPreloadWhenNativeAdImpressed // 缺省时为 true
	@JvmField
	val allowPreloadWhenAdFailedToShow: Boolean =
		if ((seen and 0x200) == 0) true else allowPreloadWhenAdFailedToShow // 缺省时为 true
	val description: String = description!! // 必填

	/**
	 * The seen mask is not kept, so an explicit default and an absent key produce equal objects.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SceneConfig) return false
		if (name != other.name) return false
		if (strategyId != other.strategyId) return false
		if (adType != other.adType) return false
		if (switchValue != other.switchValue) return false
		if (enableClientBidding != other.enableClientBidding) return false
		if (allowNoCacheRequest != other.allowNoCacheRequest) return false
		if (allowNoCachePreload != other.allowNoCachePreload) return false
		if (allowPreloadWhenFullscreenAdDismissed != other.allowPreloadWhenFullscreenAdDismissed) return false
		if (allowPreloadWhenNativeAdImpressed != other.allowPreloadWhenNativeAdImpressed) return false
		if (allowPreloadWhenAdFailedToShow != other.allowPreloadWhenAdFailedToShow) return false
		if (description != other.description) return false
		return true
	}

	/**
	 * Hashes all eleven properties in the same order equals compares them.
	 */
	override fun hashCode(): Int {
		var result = name.hashCode()
		result = 31 * result + strategyId
		result = 31 * result + adType
		result = 31 * result + switchValue
		result = 31 * result + enableClientBidding.hashCode()
		result = 31 * result + allowNoCacheRequest.hashCode()
		result = 31 * result + allowNoCachePreload.hashCode()
		result = 31 * result + allowPreloadWhenFullscreenAdDismissed.hashCode()
		result = 31 * result + allowPreloadWhenNativeAdImpressed.hashCode()
		result = 31 * result + allowPreloadWhenAdFailedToShow.hashCode()
		result = 31 * result + description.hashCode()
		return result
	}

	/**
	 * switchValue prints as "switch", the same as its wire key.
	 */
	override fun toString(): String =
		"Scene(" +
			"name=$name, " +
			"strategyId=$strategyId, " +
			"adType=$adType, " +
			"switch=$switchValue, " +
			"enableClientBidding=$enableClientBidding, " +
			"allowNoCacheRequest=$allowNoCacheRequest, " +
			"allowNoCachePreload=$allowNoCachePreload, " +
			"allowPreloadWhenFullscreenAdDismissed=$allowPreloadWhenFullscreenAdDismissed, " +
			"allowPreloadWhenNativeAdImpressed=$allowPreloadWhenNativeAdImpressed, " +
			"allowPreloadWhenAdFailedToShow=$allowPreloadWhenAdFailedToShow, " +
			"description=$description" +
			")"

	companion object
}
