/*
 * Maps a KClass to a kotlinx serializer, either as the class's own serializer or wrapped to accept
 * null.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull

@OptIn(InternalSerializationApi::class)
object ClassLookupMapper {

    val NON_NULL_LOOKUP: (KClass<*>) -> KSerializer<*>? = { clazz ->
        // The class's own serializer, else the built-in one.
        clazz.serializerOrNull()
    }

    /**
     * A class without a serializer yields null here, not a nullable wrapper.
     */
    val NULLABLE_LOOKUP: (KClass<*>) -> KSerializer<*>? = { clazz ->
        val serializer = clazz.serializerOrNull()
        serializer?.nullable
    }
}
