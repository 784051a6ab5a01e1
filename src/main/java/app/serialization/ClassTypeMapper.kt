package app.serialization

import pridenor.Classifier
import pridenor.TypeInfo
import resolver.SerializerResolver
import typemapping.TypeMappingMode

object ClassTypeMapper {

    /**
     * mapTypes is asserted non-null with !!, so a null mapping throws NullPointerException before
     * any serializer lookup.
     */
    val NON_NULL_MAPPER: (Classifier, List<TypeInfo>) -> KSerializer<*>? = { clazz, types ->
        val mapped = SerializerResolver.mapTypes(TypeMappingMode.DEFAULT, types, true)!!
        SerializerResolver.findSerializer(clazz, mapped) { types[0].jClass }
    }

    /**
     * Same lookup as NON_NULL_MAPPER; a found serializer is wrapped by c_2.V, and a null result
     * stays null.
     */
    val NULLABLE_MAPPER: (Classifier, List<TypeInfo>) -> KSerializer<*>? = { clazz, types ->
        val mapped = SerializerResolver.mapTypes(TypeMappingMode.DEFAULT, types, true)!!
        SerializerResolver.findSerializer(clazz, mapped) { types[0].jClass }?.let { com.bumptech.glide.c_2.V(it) }
    }
}
