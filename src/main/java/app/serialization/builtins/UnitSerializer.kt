package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Every call is delegated to the library's object serializer for Unit.
 */
public object UnitSerializer : KSerializer<Unit> by Unit.serializer()
