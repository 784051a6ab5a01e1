package app.ads2

@O7.k_2
class AdUnitModeConfig(
	seen: Int,
	val adUnitIds: List<Any>?,
) {

	/**
	 * Bit 0 of seen marks that adUnitIds was decoded. When it is clear, the mask 1 is passed to
	 * S7.d0_2.i.
	 */
	init {
		// adUnitIds 为必填
		if (1 != (seen and 1)) {
			S7.d0_2.i(seen, 1, AdUnitModeConfigSerializer.descriptor)
		}
	}

	companion object {
		@JvmField
		val childSerializers: Array<O7.c_2<*>?> =
			arrayOf(
				S7.d_2(S7.r0_2.a, 0),
			)
	}

	/**
	 * Equality and the hash use adUnitIds only. The seen value is not kept.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdUnitModeConfig) return false
		if (adUnitIds != other.adUnitIds) return false
		return true
	}

	override fun hashCode(): Int = adUnitIds?.hashCode() ?: 0
	override fun toString(): String =
		"ModeSerial(adUnitIds=" +
			"$adUnitIds" +
			")"
}
