package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's String, Int and map serializers under the names ClickActionHandler uses.
val StringSerializer: KSerializer<String> = String.serializer()

val IntSerializer: KSerializer<Int> = Int.serializer()

/** flag is the spare argument of the serializer's constructor; the map serializer needs none. */
@Suppress("UNUSED_PARAMETER")
fun <K, V> KeyValueSerializer(keys: KSerializer<K>, values: KSerializer<V>, flag: Int): KSerializer<Map<K, V>> =
    MapSerializer(keys, values)
