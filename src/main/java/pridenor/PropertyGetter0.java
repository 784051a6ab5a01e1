/*
 * Kotlin property getter that can also be invoked with no arguments.
 */
package pridenor;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface PropertyGetter0 extends KProperty.Getter, Function0 {}
