package app.serialization

import pridenor.Classifier
import app.serialization.builtins.BuiltinSerializers
import app.serialization.builtins.InternalSerializers

object ClassLookupMapper {

    val NON_NULL_LOOKUP: (Classifier) -> KSerializer<*>? = { clazz ->
        InternalSerializers.findBuiltin(clazz) ?: BuiltinSerializers.serializers[clazz]
    }

    val NULLABLE_LOOKUP: (Classifier) -> KSerializer<*>? = { clazz ->
        val serializer = InternalSerializers.findBuiltin(clazz) ?: BuiltinSerializers.serializers[clazz]
        serializer?.let { com.bumptech.glide.c_2.V(it) }
    }
}
