package app.serialization

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class)
object ClassTypeMapper {

    private fun findSerializer(clazz: KClass<*>, types: List<KType>): KSerializer<Any?>? {
        val mapped = types.map { EmptySerializersModule().serializer(it) }
        return try {
            EmptySerializersModule().serializer(clazz, mapped, false)
        } catch (e: SerializationException) {
            null
        }
    }

    /**
     * A type argument without a serializer throws before the class's serializer is looked up.
     */
    val NON_NULL_MAPPER: (KClass<*>, List<KType>) -> KSerializer<*>? = { clazz, types ->
        findSerializer(clazz, types)
    }

    /**
     * Same lookup as NON_NULL_MAPPER; a found serializer is made nullable, and a null result
     * stays null.
     */
    val NULLABLE_MAPPER: (KClass<*>, List<KType>) -> KSerializer<*>? = { clazz, types ->
        @Suppress("UNCHECKED_CAST")
        (findSerializer(clazz, types) as KSerializer<Any>?)?.nullable
    }
}
