package app.serialization.builtins

import app.serialization.KSerializer
import app.functional.SerialDescriptor

/**
 * Every call is delegated to a helper built from the serial name and the Unit instance.
 */
public object UnitSerializer : KSerializer<Unit> by ListSerializerHelper("kotlin.Unit", Unit)
