/*
 * Holds a delay in milliseconds and an optional map from ad unit ids to longs, serialized by
 * ModeDelaySerializer. The secondary constructor takes the presence mask from deserialization and
 * throws unless bits 1 and 2 are both set.
 */
package app.ads2

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ModeDelaySerializer::class)
public data class ModeDelay(
    public val timeInMillis: Long,
    public val adUnitIds: Map<Any, Long>?,
) {
    @OptIn(InternalSerializationApi::class)
    public constructor(seen: Int, timeInMillis: Long, adUnitIds: Map<Any, Long>?) : this(timeInMillis, adUnitIds) {
        // Both fields are required in the serialized form.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, ModeDelaySerializer.descriptor)
        }
    }

    public companion object {
        /**
         * Slot 0 is null, and the long is handled by Long.serializer in ModeDelaySerializer. Slot
         * 1 holds a String-keyed map serializer.
         */
        public val CHILD_SERIALIZERS: Array<KSerializer<*>?> = arrayOf(null,
                MapSerializer(String.serializer(), Long.serializer()))
    }
}
