/*
 * Wraps a list of ad unit ids whose presence is enforced at decode time. Equality, hashing and the
 * string form depend on that list alone, and ModeSerialSerializer is named as its serializer.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ModeSerialSerializer::class)
class AdUnitModeConfig(
	seen: Int,
	val adUnitIds: List<String>?,
) {

	/**
	 * Bit 0 of seen marks that adUnitIds was decoded. When it is clear, decoding fails with a
	 * missing-field error.
	 */
	init {
		// adUnitIds 为必填
		if (1 != (seen and 1)) {
			throwMissingFieldException(seen, 1, ModeSerialSerializer.descriptor)
		}
	}

	companion object {
		/**
		 * One child serializer, at index 0, for the list of strings. This matches bit 0 of the
		 * seen mask.
		 */
		@JvmField
		val childSerializers: Array<KSerializer<*>?> =
			arrayOf(
				ListSerializer(String.serializer()),
			)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdUnitModeConfig) return false
		if (adUnitIds != other.adUnitIds) return false
		return true
	}

	/**
	 * A null list hashes to 0.
	 */
	override fun hashCode(): Int = adUnitIds?.hashCode() ?: 0
	/**
	 * The printed label is "ModeSerial", not the class name.
	 */
	override fun toString(): String =
		"ModeSerial(adUnitIds=" +
			"$adUnitIds" +
			")"
}
